package com.zenlanor.cma.clauncher;

/** Scrolls a DragScrollView a step each frame in one direction until it is removed or at the end. */
final class AutoScroller implements Runnable {
    private static final int FRAME_MS = 16;
    private final DragScrollView view;
    private int direction;

    AutoScroller(DragScrollView view) {
        this.view = view;
    }

    /** DragScrollView.AUTO_SCROLL_UP or AUTO_SCROLL_DOWN. */
    void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        int before = view.getScrollY();
        view.scrollBy(0, direction == DragScrollView.AUTO_SCROLL_UP ? -view.scrollSpeed : view.scrollSpeed);
        if (view.getScrollY() != before) {
            view.handler.postDelayed(this, FRAME_MS);
        }
    }
}
