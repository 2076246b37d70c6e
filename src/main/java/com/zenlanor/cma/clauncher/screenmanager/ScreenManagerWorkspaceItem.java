/*
 * Holds one page's thumbnail. bind records the page index and its view, shows index + 1 as the
 * label, sets the selection and draws. refresh redraws from the live page view, and recycle frees
 * the bitmap. The item owns its bitmap and recycles each one it replaces.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;

/** One page thumbnail of the screen manager, with its page number. */
public class ScreenManagerWorkspaceItem extends FrameLayout {
    int page;
    View pageView;
    private Bitmap thumbnail;

    public ScreenManagerWorkspaceItem(Context context) {
        super(context);
    }

    public ScreenManagerWorkspaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(int page, View pageView, boolean selected) {
        this.page = page;
        this.pageView = pageView;
        ((TextView) findViewById(R.id.zoom_item_index)).setText(String.valueOf(page + 1));
        setSelected(selected);
        refresh();
    }

    /** Draws the page into the thumbnail at a third of its size. */
    void refresh() {
        // A page that is not laid out yet has no size to draw, so the old thumbnail stays.
        if (pageView == null || pageView.getWidth() == 0 || pageView.getHeight() == 0) {
            return;
        }
        // A 1080 x 1920 page gives a 360 x 640 bitmap. The floor of 1 keeps createBitmap from
        // getting a zero size on a tiny page.
        int w = Math.max(1, pageView.getWidth() / 3);
        int h = Math.max(1, pageView.getHeight() / 3);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(w / (float) pageView.getWidth(), h / (float) pageView.getHeight());
        // Shifts by the page's scroll so that its visible part lands at the bitmap's origin.
        canvas.translate(-pageView.getScrollX(), -pageView.getScrollY());
        pageView.draw(canvas);
        Bitmap old = thumbnail;
        thumbnail = bitmap;
        ((ImageView) findViewById(R.id.zoom_item_thumb)).setImageBitmap(bitmap);
        // The old bitmap is recycled only after the image view shows the new one.
        if (old != null) {
            old.recycle();
        }
    }

    void recycle() {
        if (thumbnail != null) {
            ((ImageView) findViewById(R.id.zoom_item_thumb)).setImageDrawable(null);
            thumbnail.recycle();
            thumbnail = null;
        }
    }
}
