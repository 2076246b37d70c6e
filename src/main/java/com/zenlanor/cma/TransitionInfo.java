package com.zenlanor.cma;

/** The animation that moves the launcher into or out of a full-screen panel such as all apps. */
public interface TransitionInfo {
}
