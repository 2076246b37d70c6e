package com.zenlanor.cma.clauncher.settings;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Robolectric's own WallpaperManager shadow, which needs an SDK 36 class that the
 * SDK 35 runtime lacks: a device with no wallpaper picture.
 */
@Implements(WallpaperManager.class)
public class ShadowPlainWallpaper {
    @Implementation
    protected Drawable getDrawable() {
        return null;
    }

    @Implementation
    protected Drawable peekDrawable() {
        return null;
    }
}
