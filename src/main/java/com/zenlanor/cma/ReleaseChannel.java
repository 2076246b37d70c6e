package com.zenlanor.cma;

/** Release channel of a build; every channel but publish is named on the about screen. */
public enum ReleaseChannel {
    publish, beta
}
