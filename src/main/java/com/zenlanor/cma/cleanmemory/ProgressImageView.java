/*
 * Draws the icon through ImageView first, then a progress arc on top of it. The stroke width is
 * derived from the view's size on each draw. resetIcon sets the shared static iconReady flag once
 * an icon is in place.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResources;
import com.phone.ulauncher.pro.no.ad.R;

/** The cleaner's icon with a ring over it that shows a progress of 0..100. */
public class ProgressImageView extends ImageView {
    /** False from an icon-theme change until resetIcon has loaded the new icon. */
    public static boolean iconReady;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.rgb(0x4C, 0xD9, 0x64));
    }

    public void setProgress(int progress) {
        // Clamped so the sweep never passes a full circle or goes backwards: 150 becomes 100, -5
        // becomes 0. invalidate schedules onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Shows the cleaner icon of the current icon theme, or the bundled one. */
    public void resetIcon() {
        ThemeManager.load();
        ThemeResources theme = ThemeManager.getThemeResources();
        // Falls back to the bundled drawable when no theme is loaded or the theme has no such
        // bitmap.
        Bitmap bitmap = theme != null && theme.isLoaded() ? theme.getBitmap("ic_shortcut_new_onekeyclean") : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(R.drawable.ic_shortcut_new_onekeyclean);
        }
        // Set on both branches, since either way an icon is now shown.
        iconReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 140 px view gets a 10 px stroke. Any view under 28 px gets the 2 px minimum.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 14f);
        ringPaint.setStrokeWidth(stroke);
        // Inset by the stroke width, so the stroke, which is centred on the oval's edge, stays
        // inside the view.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // -90 degrees starts the arc at the top, and it sweeps clockwise. Progress 25 gives 360 *
        // 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, ringPaint);
    }
}
