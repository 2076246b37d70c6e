/*
 * Static helpers for dp conversion, the activity transition, installed-package checks and starting
 * intents without letting a failure throw.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.zenlanor.elegant.AppLauncherHelper;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Uses the system display density, e.g. 10 dp at density 2.625 gives 26.25, rounded to 26.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The animation for the activity change that the intent starts. */
    public static void applyTransition(Activity activity, Intent intent) {
        // Sets fade in and fade out for the pending activity change; it takes effect only when
        // called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppLauncherHelper.isPackageInstalled(context, packageName);
    }

    /** Starts the intent; false when it is null or nothing handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // A context that is not an activity has no task to start into, so NEW_TASK is added to the
        // caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
