/*
 * Static access to one private preferences file, opened through the application instance so
 * callers need no Context of their own.
 */
package com.zenlanor.cma.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** Process-wide key/value settings, kept in the application's "cma_prefs" file. */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    private static SharedPreferences prefs() {
        return LauncherApplication.getInstance().getSharedPreferences("cma_prefs", Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        // A key that was never stored reads as 0.
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        // apply saves to disk in the background, so a later get in this process already sees the
        // new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
