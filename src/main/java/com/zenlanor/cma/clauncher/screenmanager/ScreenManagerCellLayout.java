package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.CellLocation;

/** Lays its children out on a 3 x 3 grid: child i sits at column i % 3, row i / 3. */
public class ScreenManagerCellLayout extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    public ScreenManagerCellLayout(Context context) {
        super(context);
    }

    public ScreenManagerCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / 3;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / 3;
        int cw = MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(Math.max(cellHeight, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] pos = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            CellLocation cell = ScreenManagerCellHelper.getCellLocation(i);
            getCellPosition(cell.x, cell.y, pos);
            getChildAt(i).layout(pos[0], pos[1], pos[0] + cellWidth, pos[1] + cellHeight);
        }
    }

    /** The page view at column x, row y, or null when that page does not exist. */
    public View getCellView(int x, int y) {
        int index = ScreenManagerCellHelper.indexOf(x, y);
        return index < getChildCount() ? getChildAt(index) : null;
    }

    public ViewGroup getChildrenLayout() {
        return this;
    }

    /** Left and top of the cell at column x, row y, in this layout. */
    public void getCellPosition(int x, int y, int[] outLeftTop) {
        outLeftTop[0] = getPaddingLeft() + x * cellWidth;
        outLeftTop[1] = getPaddingTop() + y * cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }
}
