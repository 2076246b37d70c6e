package com.zenlanor.cma.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A theme that can be applied: the built-in one here, an installed package in the subclass. */
public class ThemeSource implements BlurBitmapProvider {
    public static final int ID_NONE = -1;
    public static final int ID_DEFAULT = 0;
    public static final int ID_PACKAGE = 1;

    /** No theme applied yet. */
    public static final ThemeSource NONE = new ThemeSource(ID_NONE);
    /** The launcher's own look. */
    public static final ThemeSource DEFAULT = new ThemeSource(ID_DEFAULT);

    private final int id;

    protected ThemeSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Opens the theme's resources; the built-in theme has none. */
    public ThemeResources open(Context context) throws PackageManager.NameNotFoundException {
        return null;
    }

    /** The picture the blurred background is made from. */
    protected Bitmap getBackground(Context context) {
        try {
            Drawable d = WallpaperManager.getInstance(context).peekDrawable();
            if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return null;
            }
            Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(new Canvas(b));
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /** The background scaled down to an eighth and back up with filtering, or null. */
    @Override
    public Bitmap getBlurBitmap(Context context) {
        Bitmap src = getBackground(context);
        if (src == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(src.getWidth() / 8, 1),
                Math.max(src.getHeight() / 8, 1), true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}
