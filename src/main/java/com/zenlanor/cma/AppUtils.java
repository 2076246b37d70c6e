package com.zenlanor.cma;

/** Helpers shared by the launcher's screens. */
public final class AppUtils {
    private AppUtils() {
    }
}
