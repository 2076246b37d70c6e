package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** Tells whether this start is the first one of a newly installed version. */
public final class VersionChecker {
    private VersionChecker() {
    }

    /** True once per version: the version code is saved the first time it is seen. */
    public static synchronized boolean isNewVersion() {
        Context context = LauncherApplication.getInstance();
        int code;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("launcher_model", Context.MODE_PRIVATE);
        if (prefs.getInt("version_code", -1) == code) {
            return false;
        }
        prefs.edit().putInt("version_code", code).apply();
        return true;
    }
}
