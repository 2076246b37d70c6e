package com.zenlanor.cma.clauncher;

import android.app.Activity;

/** Told when a launcher screen is resumed or stopped; nothing in the launcher reads it. */
public final class ActivityStateHelper {
    private ActivityStateHelper() {
    }

    public static void update(Activity activity) {
    }
}
