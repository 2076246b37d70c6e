package com.zenlanor.cma.welcomeActivity;

/** State of the what's-new screen shared with the launcher. */
public final class Whatsnews {
    /** Set when the what's-new screen was just shown; the next rate prompt is skipped once. */
    public static boolean justShown;

    private Whatsnews() {
    }
}
