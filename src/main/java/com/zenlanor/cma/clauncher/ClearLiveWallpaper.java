/*
 * Turns the live wallpaper off: clears the helper's wallpaper, stores the disabled flag, then has
 * the launcher remove its wallpaper views.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;

final class ClearLiveWallpaper implements Runnable {
	
	ClearLiveWallpaper(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
		LiveWallpaperHelper.getInstance().clear();
		AppPrefs.getInstance().setLiveWallpaperEnabled(false);
		launcher.clearWallpaperViews();
	}
	
	
    final Launcher launcher;
}
