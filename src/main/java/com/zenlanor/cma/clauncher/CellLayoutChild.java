/*
 * Grid maths for a page: measuring divides the size into equal cells and gives each child its
 * span's worth, layout puts each child at its cell's corner, and getChildAtCell finds which child
 * covers a cell. columns and rows start from LauncherModel's grid and are changed by
 * CellLayout.setGridSize.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out on a grid of equal cells, by the cell and span in their LayoutParams. */
public class CellLayoutChild extends ViewGroup {
    int columns = LauncherModel.COLUMNS;
    int rows = LauncherModel.ROWS;

    public CellLayoutChild(Context context) {
        super(context);
    }

    public CellLayoutChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCellWidth() {
        // Integer division drops leftover pixels, and Math.max keeps a zero column count from
        // dividing by zero. Example: 1042 wide over 4 columns gives 260, leaving 2 pixels unused
        // at the right.
        return getMeasuredWidth() / Math.max(columns, 1);
    }

    public int getCellHeight() {
        return getMeasuredHeight() / Math.max(rows, 1);
    }

    /** The child whose cell area holds (x, y), or null. */
    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getChildAt(i).getLayoutParams();
            // Children are searched in order, and the first whose span covers the cell wins.
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = w / Math.max(columns, 1), ch = h / Math.max(rows, 1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cw * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = getCellWidth(), ch = getCellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int x = lp.cellX * cw, y = lp.cellY * ch;
            // The measured size already equals span times cell size, so the child covers its whole
            // span.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Measuring and layout cast each child's params to this type.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }
}
