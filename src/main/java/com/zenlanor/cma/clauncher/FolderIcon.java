/*
 * FolderIcon is the desktop view of a FolderInfo: the folder's title, over a Preview drawable.
 * Preview reads the folder's contents each time it draws, so refresh only needs to reset the title
 * and invalidate. Each icon builds its own FolderExtend page for the same info. A theme change
 * just redraws the preview instead of loading an icon.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.phone.ulauncher.pro.no.ad.R;

/** A folder on the desktop: its name under a preview of its first four apps. A tap opens it. */
public class FolderIcon extends BubbleTextView {
    public final FolderInfo info;
    public final Folder folder;

    private FolderIcon(Launcher launcher, FolderInfo info) {
        super(launcher);
        this.info = info;
        // The tag carries the FolderInfo to the shared click listener, the launcher.
        setTag(info);
        setOnClickListener(launcher);
        setCompoundDrawablesWithIntrinsicBounds(null, new Preview(), null, null);
        folder = new FolderExtend(launcher, info, this);
        setText(info.title);
    }

    public static FolderIcon fromXml(Launcher launcher, FolderInfo info) {
        return new FolderIcon(launcher, info);
    }

    /** Shows the folder's current name and apps. */
    public void refresh() {
        setText(info.title);
        invalidate();
    }

    @Override
    public void applyIconInfo(com.zenlanor.cma.theme.IconLoadCallback callback, com.zenlanor.cma.theme.IconRequest request) {
        // The preview draws from the app icons the cache already holds, so a redraw is all a theme
        // change needs here.
        refresh();
    }

    /** Draws the first four apps' icons, two by two, over a rounded backdrop, at each draw. */
    private class Preview extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        private final RectF backdrop = new RectF();
        private final Rect target = new Rect();

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setColor(0x66FFFFFF);
            backdrop.set(b);
            canvas.drawRoundRect(backdrop, b.width() / 5f, b.height() / 5f, paint);
            // The grid is 2x2 and uses the width for both axes. With a 96-pixel width, cell is 48
            // and pad is 8, so the fourth app (i = 3) lands at x 48, y 48 and is drawn into (56,
            // 56, 88, 88).
            int cell = b.width() / 2, pad = b.width() / 12;
            AppIconCache cache = LauncherApplication.getInstance().iconCache;
            for (int i = 0; i < Math.min(4, info.contents.size()); i++) {
                Bitmap icon = info.contents.get(i).getIcon(cache);
                // An app without a cached icon leaves its quarter empty, and the other icons keep
                // their places.
                if (icon != null) {
                    int x = b.left + (i % 2) * cell, y = b.top + (i / 2) * cell;
                    target.set(x + pad, y + pad, x + cell - pad, y + cell - pad);
                    canvas.drawBitmap(icon, null, target, paint);
                }
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // The same paint draws both the backdrop and the icons, so a filter tints both.
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // The backdrop is partly transparent white, so the drawable never claims to be opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
