package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontal strip of theme preview images on the detail screen. */
public class ThemeGallery extends Gallery {

    public ThemeGallery(Context context) {
        super(context);
    }

    public ThemeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
