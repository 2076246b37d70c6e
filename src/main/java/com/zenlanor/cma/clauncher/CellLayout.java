/*
 * A page holds one CellLayoutChildren layer that does the cell maths. This class sizes that layer
 * inside its padding, checks bounds and free cells before adding views, and draws an edit-mode
 * tint behind the items and an optional overlay above them. The grid size set here is stored on
 * the layer, so both read the same columns and rows. A click listener and a static helper tie
 * pages to the Workspace: taps snap to the page, and the add page is kept last.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** One page of the desktop (or the hotseat row): a grid of cells holding item views. */
public class CellLayout extends ViewGroup {
    /** Whether a tap on a page in edit mode selects that page. */
    public static boolean cellClickEnabled = true;

    protected Drawable backgroundDrawable;
    protected Drawable foregroundDrawable;
    protected Paint paint = new Paint();
    /**
     * Item views added through addViewToCellLayout go into this layer, not into the page itself.
     */
    private final CellLayoutChildren children;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX, cellY, cellHSpan, cellVSpan;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = spanX;
            this.cellVSpan = spanY;
        }
    }

    public CellLayout(Context context) {
        this(context, null, 0);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; this turns it back on so the edit-mode background can
        // paint.
        setWillNotDraw(false);
        backgroundDrawable = new ColorDrawable(0x33FFFFFF);
        children = new CellLayoutChildren(context);
        addView(children);
        bindAddClick();
    }

    public void setGridSize(int columns, int rows) {
        children.columns = columns;
        children.rows = rows;
        children.requestLayout();
    }

    public int getCountX() {
        return children.columns;
    }

    public int getCountY() {
        return children.rows;
    }

    public CellLayoutChildren getChildrenLayout() {
        return children;
    }

    /** Puts the view in its cells; false when a cell is outside the grid or taken. */
    public boolean addViewToCellLayout(View view, int cellX, int cellY, int spanX, int spanY) {
        // Bounds come first, so isSpanFree never asks about cells outside the grid. Example on a
        // 4x4 grid: cellX 3 with spanX 2 gives 5 > 4 and fails.
        if (cellX < 0 || cellY < 0 || cellX + spanX > children.columns || cellY + spanY > children.rows) {
            return false;
        }
        if (!isSpanFree(cellX, cellY, spanX, spanY)) {
            return false;
        }
        // A view can have only one parent, so it is taken out of any old one before being added
        // here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        children.addView(view, new LayoutParams(cellX, cellY, spanX, spanY));
        return true;
    }

    private boolean isSpanFree(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // Each cell is checked against every child's span, so an overlap anywhere in the
                // rectangle fails it.
                if (children.getChildAtCell(x, y) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first free span, row by row, into out; false when the page is full. */
    public boolean findVacantCell(int[] out, int spanX, int spanY) {
        // The loops stop where the span would pass the edge. Example: 4 columns, a 1x1 span and
        // cell (0,0) taken gives out = {1, 0}.
        for (int y = 0; y + spanY <= children.rows; y++) {
            for (int x = 0; x + spanX <= children.columns; x++) {
                if (isSpanFree(x, y, spanX, spanY)) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap on a page in edit mode scrolls the desktop to it. */
    public void bindAddClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode, the static click switch and a Workspace parent must all hold;
                // otherwise the tap does nothing.
                if (Launcher.isEditMode && cellClickEnabled && getParent() instanceof Workspace) {
                    Workspace ws = (Workspace) getParent();
                    ws.snapToPage(ws.indexOfChild(CellLayout.this));
                }
            }
        });
    }

    /** Leaves exactly one AddCellLayout, as the last page of the workspace. */
    public static void ensureAddCellAtEnd(Workspace workspace) {
        // Walks backwards so removing a view does not shift the index of ones not yet visited.
        for (int i = workspace.getChildCount() - 1; i >= 0; i--) {
            if (workspace.getChildAt(i) instanceof AddCellLayout) {
                workspace.removeViewAt(i);
            }
        }
        AddCellLayout add = new AddCellLayout(workspace.getContext(), null);
        workspace.addView(add);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Launcher.isEditMode && backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it sits above the item views.
        super.dispatchDraw(canvas);
        if (Launcher.isEditMode && foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // The layer gets the page size minus padding, exactly. Example: 1080 wide with 20 padding
        // on each side gives 1040.
        children.measure(MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        children.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + children.getMeasuredWidth(),
                getPaddingTop() + children.getMeasuredHeight());
    }
}
