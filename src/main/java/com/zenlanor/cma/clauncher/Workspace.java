/*
 * Horizontal pager of CellLayout pages, each laid out at the view's width, where scrollX picks the
 * visible page. Touch drags move scrollX directly. On release, a page is chosen from the position
 * and the fling speed, and snapToPage animates there through the Scroller, which computeScroll
 * steps each frame. currentPage and isPageMoving are the shared state, and page changes made
 * through setCurScreen and snapToPage are reported to the launcher. A trailing AddCellLayout child
 * is left out of the page count but is still laid out and can be scrolled to.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/** The desktop: CellLayout pages side by side, scrolled a page at a time. */
public class Workspace extends ViewGroup implements DropTargetHost {
    /** True from the start of a page scroll until it settles. */
    public boolean isPageMoving;
    /**
     * The target page: snapToPage sets it when the animation starts, not when it ends.
     */
    private int currentPage;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX is where the gesture began, for the slop test, and lastX is the previous x, for
     * step-by-step drags.
     */
    private float downX, lastX;
    /**
     * Set once a drag passes touchSlop, or when a touch lands while the scroller is still running,
     * and cleared on up or cancel.
     */
    private boolean scrolling;
    private VelocityTracker velocity;
    Launcher launcher;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Otherwise launcher stays null, and several methods check for that before calling back.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentScreen() {
        return currentPage;
    }

    /** Shows the page at once, without scrolling. */
    public void setCurScreen(int page) {
        // Clamps to 0..childCount-1, e.g. page 7 with 3 children gives 2; with no children min
        // gives -1 and max lifts it to 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // The scroller is stopped first, so computeScroll cannot move the view away after the
        // jump.
        scroller.forceFinished(true);
        isPageMoving = false;
        scrollTo(currentPage * getWidth(), 0);
        pageChanged();
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Distance still to scroll, e.g. page 2 at width 1080 from scrollX 1500 gives 2160 - 1500
        // = 660.
        int dx = page * getWidth() - getScrollX();
        currentPage = page;
        // With no distance, or no width before layout, there is nothing to animate, so it jumps.
        if (dx == 0 || getWidth() == 0) {
            setCurScreen(page);
            return;
        }
        isPageMoving = true;
        scroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
        pageChanged();
    }

    private void pageChanged() {
        if (launcher != null) {
            launcher.onPageChanged(currentPage);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (isPageMoving) {
            // The flag drops only on the first frame after the scroller stops, so it stays true
            // through the whole animation.
            isPageMoving = false;
        }
    }

    /** Number of pages, the "+" page left out. */
    public int getPageCount() {
        int n = getChildCount();
        // Only the last child is checked, e.g. 4 children ending in the add page give 3 pages.
        return n > 0 && getChildAt(n - 1) instanceof AddCellLayout ? n - 1 : n;
    }

    public CellLayout getPage(int screen) {
        return screen >= 0 && screen < getPageCount() ? (CellLayout) getChildAt(screen) : null;
    }

    /** Appends an empty page before the "+" page. */
    public CellLayout addScreen() {
        CellLayout page = new CellLayout(getContext());
        // Inserting at index getPageCount puts the page before the add page, or at the end when
        // there is none, and the model then stores the new count.
        addView(page, getPageCount());
        LauncherModel.setScreenCount(getContext(), getPageCount());
        return page;
    }

    /** Removes the last page when nothing is on it. */
    public void removeLastScreen() {
        int last = getPageCount() - 1;
        // last > 0 always keeps at least one page, and only a page with no child views is removed.
        if (last > 0 && getPage(last).getChildrenLayout().getChildCount() == 0) {
            removeViewAt(last);
            if (currentPage >= getChildCount()) {
                setCurScreen(getChildCount() - 1);
            }
            LauncherModel.setScreenCount(getContext(), getPageCount());
        }
    }

    /** Puts an item view on a page (or the hotseat), making pages up to that screen. */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY, boolean insert) {
        CellLayout layout;
        if (container == PlacedItemInfo.CONTAINER_HOTSEAT) {
            layout = launcher.hotseat.getLayout();
        } else {
            // Pages are created until the target screen exists, capped at MAX_SCREENS; past the
            // cap getPage returns null and the item is not placed.
            while (getPageCount() <= screen && getPageCount() < LauncherModel.MAX_SCREENS) {
                addScreen();
            }
            layout = getPage(screen);
        }
        // A null layout or a failed placement leaves the child unattached and without launcher
        // listeners.
        if (layout == null || !layout.addViewToCellLayout(child, x, y, spanX, spanY)) {
            return;
        }
        if (launcher != null) {
            child.setOnClickListener(launcher);
            child.setOnLongClickListener(launcher);
        }
        if (child instanceof DockbarItem) {
            ((DockbarItem) child).onAttach();
        }
    }

    /**
     * Pages come first in page order and the hotseat last, so findViewForItem searches the pages
     * before the hotseat.
     */
    public ArrayList<CellLayoutChildren> getWorkspaceAndHotseatCellLayoutChildren() {
        ArrayList<CellLayoutChildren> list = new ArrayList<CellLayoutChildren>();
        for (int i = 0; i < getPageCount(); i++) {
            list.add(getPage(i).getChildrenLayout());
        }
        if (launcher != null && launcher.hotseat != null) {
            list.add(launcher.hotseat.getLayout().getChildrenLayout());
        }
        return list;
    }

    /** The view showing the item, on the pages or in the hotseat. */
    public View findViewForItem(Object info) {
        for (CellLayoutChildren c : getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                // The tag is matched by reference, not by equals.
                if (c.getChildAt(i).getTag() == info) {
                    return c.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch that lands on a moving page is intercepted at once, so the workspace
                // takes the gesture from its children.
                scrolling = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                    // Resetting lastX makes the first drag step start where the slop was passed
                    // rather than at the down point, so the page does not jump.
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    isPageMoving = true;
                    // Dragging is clamped between the first and last child, the add page included.
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    // Moving the finger left lowers x and raises scrollX, bringing pages on the
                    // right into view.
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                    scrollTo(x, 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    velocity.computeCurrentVelocity(1000);
                    float v = velocity.getXVelocity();
                    // The page whose middle the scroll has passed, e.g. width 1080 and scrollX
                    // 1700 give (1700 + 540) / 1080 = 2.
                    int page = getWidth() == 0 ? currentPage : (getScrollX() + getWidth() / 2) / getWidth();
                    // A fling faster than 1000 px/s overrides position. A rightward fling goes
                    // back one page and a leftward one goes forward one, unless rounding already
                    // moved that way, and snapToPage clamps the result.
                    if (v > 1000 && page >= currentPage) {
                        page = currentPage - 1;
                    } else if (v < -1000 && page <= currentPage) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                scrolling = false;
                // Recycled on every up or cancel; the next event obtains a fresh tracker.
                velocity.recycle();
                velocity = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans x = i*w to (i+1)*w, so page i is shown at scrollX = i*w.
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        // Realigns only when no animation runs, so a layout pass in the middle of a snap does not
        // cut it short.
        if (scroller.isFinished()) {
            scrollTo(currentPage * w, 0);
        }
    }
}
