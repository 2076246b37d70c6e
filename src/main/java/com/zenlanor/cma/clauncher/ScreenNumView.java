/*
 * Draws a centred row of dots, one per page, with the current page in full white and the others
 * translucent. The numbers come from setPageCount and setCurrentPage, and each of these asks for a
 * redraw.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.AppUtils;

/** Page indicator: one dot a page, the current one filled. */
public class ScreenNumView extends View {
    private int pageCount;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dot = AppUtils.dpToPx(6);

    public ScreenNumView(Context context) {
        this(context, null);
    }

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the given pages from now on. */
    public void setPagedView(AppsCustomizePagedView pagedView) {
        // Reads the count and the current page once; later changes have to come through the two
        // setters.
        setPageCount(pagedView.getPageCount());
        setCurrentPage(pagedView.getCurrentPage());
    }

    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to two dot sizes per page, and height asks for two dot sizes.
        setMeasuredDimension(getDefaultSize(pageCount * dot * 2, widthMeasureSpec),
                resolveSize(dot * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page nothing is drawn.
        if (pageCount < 2) {
            return;
        }
        // Centre of the first dot, with 2n-1 dot widths centred in the view: width 100, three
        // pages and dot 6 give (100-30)/2+3 = 38, then 50 and 62.
        float x = (getWidth() - (pageCount * 2 - 1) * dot) / 2f + dot / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(x + i * dot * 2, y, dot / 2f, paint);
        }
    }
}
