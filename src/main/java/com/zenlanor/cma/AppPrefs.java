package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** The launcher's own settings, kept in one SharedPreferences file. */
public class AppPrefs {
    private static AppPrefs sInstance;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs getInstance() {
        if (sInstance == null) {
            sInstance = new AppPrefs(LauncherApplication.getInstance());
        }
        return sInstance;
    }
}
