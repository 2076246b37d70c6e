package com.zenlanor.cma.clauncher;

/** Told when the wallpaper changes; may be called off the UI thread. */
public interface WallpaperChangeListener {
    void onWallpaperChanged();
}
