package com.zenlanor.cma.recommend;

/** One recommend entry point. */
public class RecommendEntry {
}
