package com.zenlanor.cma.clauncher.compat;

/** The one FeatureChecker, under the name this package's callers use. */
public final class FeatureChecker extends com.zenlanor.cma.clauncher.feature.FeatureChecker {
    private FeatureChecker() {
    }
}
