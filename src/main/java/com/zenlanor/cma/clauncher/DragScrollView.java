/*
 * Scroll container for a folder's contents. It also acts as a drag source and auto-scrolls while
 * an item is dragged near its top or bottom edge. Drag positions arrive through onDragPosition.
 * When the pointer enters an edge zone, the AutoScroller is posted on the handler with a 500 ms
 * delay, and moving back into the middle cancels it through stopAutoScroll. Scroll changes are
 * forwarded to the attached folder together with scrollYOffset.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenlanor.cma.OverScrollView;
import com.phone.ulauncher.pro.no.ad.R;

public class DragScrollView extends OverScrollView implements DragSource {
	private Launcher launcher;

	private Folder folder;

	private boolean dragEnabled;

	static final int AUTO_SCROLL_UP = 0;

	static final int AUTO_SCROLL_DOWN = 1;

	/**
	 * Holds AUTO_SCROLL_UP while no auto-scroll is pending and AUTO_SCROLL_DOWN once one has been
	 * posted; the scroll direction itself is given to autoScroller separately.
	 */
	private int scrollState = 0;
	private int folderCellHeight;
	Handler handler;

	int scrollSpeed;
	private final int[] location = new int[2];
	AutoScroller autoScroller = new AutoScroller(this);

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be the Launcher activity; any other context throws ClassCastException
		// here.
		launcher = (Launcher) context;
		folderCellHeight = getResources()
				.getDimensionPixelSize(R.dimen.folder_cell_height);
		handler = new Handler();
		scrollSpeed = 6;
		// The compound assignment truncates to int, so screens denser than 320 get a scroll speed
		// of 6 * 1.5 = 9.
		if (LauncherApplication.screenDensity > 320)
			scrollSpeed *= 1.5;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public final void enableDrag() {
		this.dragEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (folder != null) {
			if (folder.touchHandler != null && !folder.touchHandler.onTouchEvent(ev)) {
				return super.onTouchEvent(ev);
			} else
				return super.onTouchEvent(ev);
		} else {
			return super.onTouchEvent(ev);

		}
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (this.folder != null)
			folder.onScrollViewChanged(l, t, oldl, oldt, scrollYOffset);

		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setScrollYOffset(int yOffset) {
		scrollYOffset = yOffset;
		// A positive offset scrolls to a negative y; for example, an offset of 40 gives
		// scrollTo(0, -40).
		scrollTo(0, -scrollYOffset);
	}

	@Override
	public final void onDragPosition(int yp, DropTargetHost host) {
		if (folder != null) {
			if (folder == host) {
				if (folder.isDragging()) {
					final int[] location = this.location;
					launcher.getDragLayer().getLocationInDragLayer(this, location);
					int height = getHeight();
					// Converts the drag-layer y into this view's y. For example, with the view top
					// at 300 and yp at 350, localY is 50, which lies in the top zone of 0 to 200
					// when the cell height is 100.
					int localY = yp - location[1];
					if (localY > 0
							&& localY < folderCellHeight * 2) {
						if (scrollState == AUTO_SCROLL_UP
								&& getScrollY() > -scrollYOffset) {

							if (dragEnabled) {
								scrollState = AUTO_SCROLL_DOWN;
								autoScroller.setDirection(AUTO_SCROLL_UP);
								handler.postDelayed(autoScroller, 500);
							}
						}
					} else {
						if (localY > height - folderCellHeight) {
							if (scrollState == AUTO_SCROLL_UP
									&& getScrollY() + getHeight() < getChildHeight()) {
								if (dragEnabled) {
									scrollState = AUTO_SCROLL_DOWN;
									autoScroller.setDirection(AUTO_SCROLL_DOWN);
									handler.postDelayed(autoScroller, 500);
								}
							}
						} else {
							if (scrollState == AUTO_SCROLL_DOWN) {

								stopAutoScroll();
							}
							// The middle zone re-enables drag scrolling, so an edge zone arms
							// auto-scroll only after dragEnabled has been set here or by
							// enableDrag.
							this.dragEnabled = true;
						}
					}
				}
			}
		}
	}

	public final void stopAutoScroll() {
		scrollState = AUTO_SCROLL_UP;
		handler.removeCallbacks(autoScroller);
	}

	final int getChildHeight() {
		// Requires the view to have a child at index 0.
		return getChildAt(0).getHeight();
	}
}
