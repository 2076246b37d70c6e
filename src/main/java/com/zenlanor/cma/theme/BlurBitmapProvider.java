package com.zenlanor.cma.theme;

import android.content.Context;
import android.graphics.Bitmap;

/** Gives a blurred background picture. */
public interface BlurBitmapProvider {
    Bitmap getBlurBitmap(Context context);
}
