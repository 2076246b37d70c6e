/*
 * A workspace page that, in edit mode, draws an add icon centred on itself and reacts to taps on
 * that icon. onTouchEvent stores the ACTION_DOWN position, and the click listener set by
 * bindAddClick later tests that stored point against the icon's bounds, so the touch must be
 * recorded before the click fires. Below nine workspace children a tap adds a screen; at exactly
 * nine it removes a trailing add page and the last screen. Both paths then call
 * ensureAddCellAtEnd.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

public class AddCellLayout extends CellLayout {
    /**
     * Coordinates of the most recent edit-mode ACTION_DOWN, relative to this view.
     */
    float touchX, touchY;
	/** The add bitmap. */
	Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_add_normal);

	/**
	 * Instantiates a new adds the cell layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Instantiates a new adds the cell layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public AddCellLayout(Context context, AttributeSet attrs) {
		// Of the three constructors, only this one swaps in the zoom-add background and clears the
		// foreground drawable.
		super(context, attrs);
		Resources resources = context.getResources();
		backgroundDrawable = resources.getDrawable(R.drawable.zoom_add_background);
		backgroundDrawable.setFilterBitmap(true);

		foregroundDrawable = null;
	}

	/**
	 * Instantiates a new adds the cell layout.
	 * 
	 * @param context
	 *            the context
	 */
	public AddCellLayout(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (Launcher.isEditMode && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/* (non-Javadoc)
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (Launcher.isEditMode) {
			int width = addBitmap.getWidth();
			paint.setAntiAlias(true);
			// Centres the bitmap: for a 720-pixel-wide page and a 96-pixel bitmap the left edge is
			// (720 - 96) / 2 = 312. The vertical offset also uses the bitmap width.
			canvas.drawBitmap(addBitmap, (getWidth() - width) / 2, (getHeight() - width) / 2, paint);
		}
	}

	@Override
	public final void bindAddClick() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				CellLayout.cellClickEnabled = true;
				final Workspace workspace = (Workspace) getParent();    // 只能在当前moveMode的情况下点击(workspace已经在加载中)
				if (Launcher.isEditMode) {
					// The hit box is the bitmap's centred rectangle, inclusive on all sides; with
					// the numbers above, touchX must lie between 312 and 408.
					if (touchX >= getWidth() / 2 - addBitmap.getWidth() / 2
							&& touchX <= getWidth() / 2 + addBitmap.getWidth() / 2
							&& touchY >= getHeight() / 2 - addBitmap.getHeight() / 2
							&& touchY <= getHeight() / 2 + addBitmap.getHeight() / 2
							&& workspace.getChildCount() < 9) {
						workspace.addScreen();

						AddCellLayout.ensureAddCellAtEnd(workspace);
						AnalyticsEvents.getInstance().logEvent("widget_click_add_screen");
					} else if (touchX >= getWidth() / 2 - addBitmap.getWidth() / 2
							&& touchX <= getWidth() / 2 + addBitmap.getWidth() / 2
							&& touchY >= getHeight() / 2 - addBitmap.getHeight() / 2
							&& touchY <= getHeight() / 2 + addBitmap.getHeight() / 2
							&& workspace.getChildCount() == 9) {
						// Only an AddCellLayout at the last index is removed before
						// removeLastScreen runs.
						View cellAtEnd = workspace.getChildAt(workspace.getChildCount() - 1);
						if (cellAtEnd instanceof AddCellLayout) {
							workspace.removeView(cellAtEnd);
						}
						workspace.removeLastScreen();

						AddCellLayout.ensureAddCellAtEnd(workspace);
					}
				}
			}
		});
	}
}
