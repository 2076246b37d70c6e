/*
 * Runnable that reads the stored live wallpaper name from AppPrefs and, when there is one, hands
 * it to LiveWallpaperHelper as a parameter and then fires an event under the same key.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;

final class SendLiveWallpaperEvent implements Runnable {
    final Launcher launcher;
    
    SendLiveWallpaperEvent(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * The event is sent only when a live wallpaper name is stored.
     */
    public final void run() {
        String wallpaperName = AppPrefs.getInstance().getLiveWallpaperName();
        if (wallpaperName != null) {
            LiveWallpaperHelper.getInstance();
            // putParam runs before sendEvent, and both calls use the same key string.
            LiveWallpaperHelper.putParam("livewallpager", wallpaperName);
            LiveWallpaperHelper.getInstance().sendEvent("livewallpager");
        }
    }
}
