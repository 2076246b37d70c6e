package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Root of the launcher: hands touches to the drag controller while a drag is going on. */
public class DragLayer extends FrameLayout {
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    /** Fills loc with the view's top-left in this layer's coordinates. */
    public float getLocationInDragLayer(View v, int[] loc) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        r.offset(v.getScrollX(), v.getScrollY()); // the view's own scroll moves its content, not the view
        if (v != this && v.getParent() != null) {
            offsetDescendantRectToMyCoords(v, r);
        }
        loc[0] = r.left;
        loc[1] = r.top;
        return 1f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.isDragging()) {
            return dragController.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
