package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;

final class Launcher$9 implements Runnable {
    final Launcher launcher;
    
    Launcher$9(Launcher launcher2) {
        launcher = launcher2;
    }
    
    /**
     * The event is sent only when a live wallpaper name is stored.
     */
    public final void run() {
        String url = AppPrefs.getInstance().getLiveWallpaperName();
        if (url != null) {
            LiveWallpaperHelper.getInstance();
            LiveWallpaperHelper.putParam("livewallpager", url);
            LiveWallpaperHelper.getInstance().sendEvent("livewallpager");
        }
    }
}
