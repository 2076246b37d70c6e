package com.zenlanor.cma.clauncher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the launcher screen whose state changed last (resumed or stopped). */
public final class ActivityStateHelper {
    private static WeakReference<Activity> last;

    private ActivityStateHelper() {
    }

    public static synchronized void update(Activity activity) {
        last = new WeakReference<Activity>(activity);
    }
}
