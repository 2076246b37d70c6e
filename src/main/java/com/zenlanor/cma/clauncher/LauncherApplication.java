package com.zenlanor.cma.clauncher;

import android.app.Application;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;

/** The launcher process: icon cache, screen density and the icon size scale. */
public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;
    public static int screenDensity;
    /** Resource loads in progress (widgets loading their drawables); the desktop is not idle meanwhile. */
    private static int resourceLoads;

    public AppIconCache iconCache;
    private boolean resetting;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        iconCache = new AppIconCache(this);
        AnalyticsSession.setContext(this);
        AnalyticsEvents.init(this);
        ShortcutStore.INSTANCE.init(this);
    }

    /** Icon scale for the saved size level (see AppUtils.getIconScale). */
    public static float getIconScale() {
        if (sInstance == null) {
            return 1f;
        }
        return com.zenlanor.cma.AppUtils.getIconScale(AppPrefs.getInstance().getIconSizeLevel());
    }

    /** When a settings reset ends, the desktop redraws its icons at the default size. */
    public void setResetting(boolean resetting) {
        boolean ended = this.resetting && !resetting;
        this.resetting = resetting;
        if (ended && Launcher.getInstance() != null) {
            Launcher.getInstance().mainHandler.sendEmptyMessage(Launcher.MSG_ICON_SIZE);
        }
    }

    public boolean isResetting() {
        return resetting;
    }

    public static synchronized void beginResourceLoad() {
        resourceLoads++;
    }

    public static synchronized void endResourceLoad() {
        if (resourceLoads > 0) {
            resourceLoads--;
        }
    }

    public static synchronized boolean isLoadingResources() {
        return resourceLoads > 0;
    }
}
