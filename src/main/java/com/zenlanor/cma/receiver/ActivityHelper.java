package com.zenlanor.cma.receiver;

import android.content.Context;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** Gives code without a Context of its own the application context. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static Context getContext() {
        return LauncherApplication.getInstance();
    }
}
