package firstrun.prefs;

/** The once-flags of permission.prefs.PermissionPrefs, under the names the hidden-apps screen uses. */
public class PermissionPrefs extends permission.prefs.PermissionPrefs {
    public static boolean isMarked(String key) {
        return wasRequested(key);
    }

    public static void mark(String key) {
        markRequested(key);
    }
}
