/*
 * DragController keeps the one drag in progress in its drag field, and isDragging is true exactly
 * while that field is set. startDrag hides the picked view, floats a bitmap copy of it in the
 * DragLayer and tells each registered target. DragLayer forwards touches here while dragging:
 * moves shift the copy, a lift calls drop and a cancel calls endDrag. drop offers the item to the
 * first visible target under the finger, else to the workspace. endDrag removes the copy, shows
 * the original again and tells each target the drag stopped.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/** Moves a picked-up item with the finger and drops it on a target or a desktop cell. */
public class DragController {
    private final Launcher launcher;
    private final ArrayList<DropTarget> targets = new ArrayList<DropTarget>();
    private DragObject drag;
    private int offsetX, offsetY;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDropTarget(DropTarget target) {
        // Duplicates are skipped, so a target hears each callback once per event.
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public boolean isDragging() {
        return drag != null;
    }

    public DragObject getDragObject() {
        return drag;
    }

    /** Picks up the view's item: a floating copy follows the finger, the view itself is hidden. */
    public void startDrag(View view, Object info, DragSource source, DropTargetHost host) {
        DragLayer layer = launcher.getDragLayer();
        int[] loc = new int[2];
        layer.getLocationInDragLayer(view, loc);
        drag = new DragObject();
        drag.dragInfo = info;
        drag.originalView = view;
        drag.dragSource = source;
        drag.host = host;
        // The drag point starts at the view's centre in layer coordinates: a 100x80 view at (40,
        // 200) gives (90, 240).
        drag.x = loc[0] + view.getWidth() / 2;
        drag.y = loc[1] + view.getHeight() / 2;
        // Half the view's size, so a finger at (x, y) places the copy's top-left at (x - 50, y -
        // 40) and keeps it centred under the finger.
        offsetX = view.getWidth() / 2;
        offsetY = view.getHeight() / 2;
        ImageView copy = new ImageView(launcher);
        // A view with no size cannot back a bitmap, so its copy stays empty, but it still gets a
        // 1x1 minimum size.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(b));
            copy.setImageBitmap(b);
        }
        layer.addView(copy, new FrameLayout.LayoutParams(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1)));
        copy.setTranslationX(loc[0]);
        copy.setTranslationY(loc[1]);
        drag.dragView = copy;
        view.setVisibility(View.INVISIBLE);
        // The loop runs over a copy, so a callback that registers a target does not upset it.
        for (DropTarget t : new ArrayList<DropTarget>(targets)) {
            t.onDrop(drag, info);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (drag == null) {
            return false;
        }
        // DragLayer passes its own events, so these are layer coordinates, the same space
        // startDrag used.
        drag.x = (int) ev.getX();
        drag.y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drag.dragView.setTranslationX(drag.x - offsetX);
                drag.dragView.setTranslationY(drag.y - offsetY);
                if (drag.dragSource != null) {
                    drag.dragSource.onDragPosition(drag.y, drag.host);
                }
                break;
            case MotionEvent.ACTION_UP:
                drop(drag.x, drag.y);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while dragging, including ones the switch ignores.
        return true;
    }

    /** Ends the drag at (x, y): on a target under the finger, else on the desktop cell there. */
    public void drop(int x, int y) {
        DragObject d = drag;
        if (d == null) {
            return;
        }
        d.x = x;
        d.y = y;
        boolean done = false;
        // The targets are tried in the order they were registered, and the first one whose
        // completeDrop returns true wins.
        for (DropTarget t : targets) {
            if (t instanceof View && isOver((View) t, x, y)) {
                done = t.completeDrop(d);
                if (done) {
                    break;
                }
            }
        }
        if (!done) {
            launcher.dropOnWorkspace(d);
        }
        endDrag();
    }

    /**
     * Hidden views never match, and the right and bottom edges are excluded: a 100-wide target at
     * x 0 covers x 0 to 99.
     */
    private boolean isOver(View v, int x, int y) {
        if (!v.isShown()) {
            return false;
        }
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight();
    }

    public void endDrag() {
        DragObject d = drag;
        if (d == null) {
            return;
        }
        // The drag is cleared first, so a second call returns early and isDragging is already
        // false during the onDragStop callbacks.
        drag = null;
        launcher.getDragLayer().removeView(d.dragView);
        if (d.originalView != null) {
            d.originalView.setVisibility(View.VISIBLE);
        }
        for (DropTarget t : new ArrayList<DropTarget>(targets)) {
            t.onDragStop();
        }
    }
}
