package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;

/** Puts parts of the launcher back to their first-run state. */
public final class AppBackupRestoreManager {
    /** The launcher's own settings (the AppPrefs file). */
    public static final int LAUNCHER_SETTINGS = 1;

    private AppBackupRestoreManager() {
    }

    /** Blocking; call off the UI thread. */
    public static void resetLauncher(int what) {
        if ((what & LAUNCHER_SETTINGS) != 0) {
            AppPrefs.getInstance().clear();
        }
    }
}
