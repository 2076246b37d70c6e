/*
 * Returns the activity's current display width in pixels, read from its resources' display
 * metrics.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
