package com.zenlanor.cma.recommend;

/** One recommended app. */
public class RecommendItem {
}
