/*
 * Stores boolean once-flags in the private preferences file permission_prefs of the application
 * instance. An unset key reads false, and markRequested sets it to true and writes asynchronously
 * with apply.
 */
package permission.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** Once-flags (e.g. "this permission was asked for"), kept in the file permission_prefs. */
public class PermissionPrefs {

    private static SharedPreferences prefs() {
        return LauncherApplication.getInstance().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
    }

    public static boolean wasRequested(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void markRequested(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }
}
