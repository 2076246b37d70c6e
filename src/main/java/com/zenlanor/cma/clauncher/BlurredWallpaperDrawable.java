package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;


/** A bitmap drawable whose bitmap its owner recycles when it is replaced. */
public class BlurredWallpaperDrawable extends BitmapDrawable {
    public boolean recycled;

    public BlurredWallpaperDrawable(Bitmap bitmap) {
        super(LauncherApplication.getInstance() != null ? LauncherApplication.getInstance().getResources() : null, bitmap);
    }

    public void recycle() {
        recycled = true;
        Bitmap b = getBitmap();
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn; the view shows nothing until it gets a new one.
        if (!recycled) {
            super.draw(canvas);
        }
    }
}
