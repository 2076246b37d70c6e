package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A wallpaper picture (Robolectric's own WallpaperManager shadow needs a class SDK 35 lacks). */
@Implements(WallpaperManager.class)
public class ShadowWallpaperPicture {
    @Implementation
    protected Drawable getDrawable() {
        return new BitmapDrawable(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
    }
}
