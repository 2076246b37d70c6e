package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

/** The current wallpaper, shrunk and blurred, as the backdrop of full-screen panels. */
public final class WallpaperUtils {
    /** Width of the blurred copy; it is stretched back over the screen. */
    private static final int BLUR_WIDTH = 120;
    private static final int RADIUS = 4;

    private WallpaperUtils() {
    }

    /** A blurred copy of the wallpaper, or null when there is none to read. */
    public static Drawable getBlurredWallpaper(Context context) {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (RuntimeException e) {
            // No right to read the wallpaper: no blur.
            Log.w("WallpaperUtils", "no wallpaper", e);
            return null;
        }
        if (wallpaper == null || wallpaper.getIntrinsicWidth() <= 0 || wallpaper.getIntrinsicHeight() <= 0) {
            return null;
        }
        int h = Math.max(1, BLUR_WIDTH * wallpaper.getIntrinsicHeight() / wallpaper.getIntrinsicWidth());
        Bitmap small = Bitmap.createBitmap(BLUR_WIDTH, h, Bitmap.Config.ARGB_8888);
        wallpaper.setBounds(0, 0, BLUR_WIDTH, h);
        wallpaper.draw(new Canvas(small));
        return new BlurredWallpaperDrawable(blur(small, RADIUS));
    }

    /** Box blur, one horizontal and one vertical pass, in place. */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boxPass(px, w, h, radius, 1, w);
        boxPass(px, h, w, radius, w, 1);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs each of `lines` lines of `len` pixels; step moves along a line, next moves to the next.
    private static void boxPass(int[] px, int len, int lines, int r, int step, int next) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * next;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                px[base + i * step] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
