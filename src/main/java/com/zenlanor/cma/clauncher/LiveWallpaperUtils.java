package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;

import java.util.ArrayList;

/**
 * The launcher's live effects (kept by {@link LiveWallpaperHelper} under "livewallpager" and
 * saved in AppPrefs) and the blurred wallpaper behind full-screen panels, with listeners told
 * when the system wallpaper changes.
 */
public final class LiveWallpaperUtils {
    static final String KEY = "livewallpager";
    private static final ArrayList<WallpaperChangeListener> listeners = new ArrayList<WallpaperChangeListener>();
    private static Launcher sLauncher;
    private static BroadcastReceiver sReceiver;

    private LiveWallpaperUtils() {
    }

    /** Starts listening for wallpaper changes on behalf of the launcher. */
    public static synchronized void init(Launcher launcher) {
        sLauncher = launcher;
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (WallpaperChangeListener l : snapshot()) {
                        l.onWallpaperChanged();
                    }
                }
            };
            launcher.getApplicationContext().registerReceiver(sReceiver,
                    new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        }
    }

    /** After a start: the wave shows again when it is the live wallpaper in use. */
    public static void restore(LauncherApplication app) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (sLauncher != null && prefs.isLiveWallpaperEnabled() && "waves".equals(prefs.getLiveWallpaperName())) {
            sLauncher.showWave();
        }
    }

    /** Starts the live effect and saves it as the live wallpaper in use. */
    public static void applyLiveWallpaper(Launcher launcher, String name) {
        LiveWallpaperHelper.register(KEY, name);
        LiveWallpaperHelper.getInstance().apply(KEY);
        AppPrefs.getInstance().setLiveWallpaperEnabled(true);
        AppPrefs.getInstance().setLiveWallpaper(name);
    }

    /** Drops the live wallpaper: nothing is restored on the next start. */
    public static void clearLiveWallpaper(Launcher launcher) {
        AppPrefs.getInstance().setLiveWallpaper(null);
        new ClearLiveWallpaper(launcher).run();
    }

    /** Low-memory devices do not run the animated live effects. */
    public static boolean isLiveWallpaperUnsupported(Launcher launcher) {
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || am.isLowRamDevice();
    }

    /** A fresh blurred copy of the wallpaper (callers may recycle it), or null. */
    public static Drawable getBlurDrawable(Launcher launcher) {
        return WallpaperUtils.getBlurredWallpaper(launcher);
    }

    public static void addListener(WallpaperChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(WallpaperChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static ArrayList<WallpaperChangeListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<WallpaperChangeListener>(listeners);
        }
    }
}
