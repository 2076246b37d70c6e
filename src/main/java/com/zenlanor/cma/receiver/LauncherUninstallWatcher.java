/*
 * Supplies the uninstall watcher's page, taken from the stored setting with a fixed fallback, and
 * this app's own version code, read from the package manager.
 */
package com.zenlanor.cma.receiver;

import android.content.Context;

import com.zenlanor.cma.util.PrefsUtil;

/** The launcher's uninstall watcher; the page it opens is the setting "uninstall_watch_url". */
public final class LauncherUninstallWatcher extends UninstallWatcher {
    static final String DEFAULT_URL = "http://m.launcher-site.example/?from=uninstall";

    public LauncherUninstallWatcher(Context context) {
        super(context);
    }

    @Override
    public String getWatchUrl() {
        return PrefsUtil.getString("uninstall_watch_url", DEFAULT_URL);
    }

    @Override
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure to read the package info gives 0 instead of an exception.
            return 0;
        }
    }
}
