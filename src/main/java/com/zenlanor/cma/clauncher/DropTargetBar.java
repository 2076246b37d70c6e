/*
 * Bar of drop targets that slides in from above with a fade while a drag runs. It holds a delete
 * target, two home-shortcut targets and a hide target. onFinishInflate finds these targets, links
 * them back to this bar and builds the show and hide animations. setup must run after that,
 * because it registers this bar and the delete target with the DragController and hands the
 * Launcher to each target. onDrop and showForAllApps show the bar and onDragStop hides it, each
 * cancelling the opposite animation before starting its own.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.zenlanor.cma.CancelableTask;
import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * A view that will be shown as a drop target for Drag and Drop operations.
 */
public class DropTargetBar extends FrameLayout implements DropTarget {
	private Launcher launcher;
	View dropTargetBarView;
	boolean dropEnabled;
	int barHeight;
	DeleteDropTarget deleteTarget;
	HomeShortcutDropTarget homeTarget;
	HomeShortcutDropTarget secondHomeTarget;
	HomeShortcutDropTarget hideTarget;


	private CancelableTask showAnimator;
	private CancelableTask hideAnimator;
	/**
	 * One-shot flag set by suppressHideBar; the next onDragStop clears it and leaves the bar as it
	 * is.
	 */
	private boolean suppressHide = false;

	public DropTargetBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DropTargetBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public final void setup(Launcher launcher, DragController dragController) {
		dragController.addDropTarget(this);
		// Only this bar and the delete target are added to the controller here; the three
		// home-shortcut targets receive the controller through their own setup.
		dragController.addDropTarget(deleteTarget);
		homeTarget.setup(launcher, dragController);
		secondHomeTarget.setup(launcher, dragController);
		hideTarget.setup(launcher, dragController);
		deleteTarget.setLauncher(launcher);
		this.launcher = launcher;
	}

	public final void hideDeleteTarget() {
		if (deleteTarget != null)
			deleteTarget.hide();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dropTargetBarView = findViewById(R.id.drag_target_bar);
		deleteTarget = (DeleteDropTarget) dropTargetBarView
				.findViewById(R.id.delete_target_text);
		homeTarget = (HomeShortcutDropTarget) dropTargetBarView
				.findViewById(R.id.to_home_drop_target);
		secondHomeTarget = (HomeShortcutDropTarget) dropTargetBarView.findViewById(R.id.to_home_drop_target2);
		// The second home target is flagged as secondary and the hide target is given hide status;
		// these flags are what tell the three instances of one class apart.
		secondHomeTarget.secondary = true;
		hideTarget = (HomeShortcutDropTarget) dropTargetBarView.findViewById(R.id.to_hide_drop_target);
		hideTarget.setHideStatus(true);

		barHeight = getResources().getDimensionPixelSize(R.dimen.qsb_bar_height);

		deleteTarget.setDropTargetBar(this);
		homeTarget.setDropTargetBar(this);
		secondHomeTarget.setDropTargetBar(this);
		hideTarget.setDropTargetBar(this);

		DecelerateInterpolator ease = new DecelerateInterpolator();
		// The bar starts hidden; the show animation makes it visible on its first frame.
		dropTargetBarView.setVisibility(GONE);

		showAnimator = CancelableTask.ofFloat(0, 1);
		showAnimator.setInterpolator(ease);
		showAnimator.setDuration(getTransitionInDuration());
		showAnimator.addUpdateListener(new CancelableTask.AnimationFrameListener() {

			@Override
			public void onAnimationUpdate(float value, float deltaValue) {
				dropTargetBarView.setVisibility(VISIBLE);
				dropTargetBarView.setAlpha(value);
				// Slides from one bar height above down to its resting place. With barHeight 48, a
				// value of 0 gives -48, 0.5 gives -24, and 1 gives 0.
				dropTargetBarView.setTranslationY((1 - value) * -barHeight);
			}
		});
		showAnimator.addFinishListener(new CancelableTask.AnimationFinishListener() {

			@Override
			public void onAnimationFinish() {
				// Sets the final visible, opaque and unshifted state explicitly instead of relying
				// on the last animation frame.
				dropTargetBarView.setVisibility(VISIBLE);
				dropTargetBarView.setAlpha(1);
				dropTargetBarView.setTranslationY(0);
			}
		});

		AccelerateInterpolator accel = new AccelerateInterpolator();
		hideAnimator = CancelableTask.ofFloat(1, 0);
		hideAnimator.setInterpolator(accel);
		hideAnimator.setDuration(getTransitionOutDuration());
		hideAnimator.addUpdateListener(new CancelableTask.AnimationFrameListener() {

			@Override
			public void onAnimationUpdate(float value, float deltaValue) {
				dropTargetBarView.setAlpha(value);
				dropTargetBarView.setTranslationY((1 - value) * -barHeight);
			}
		});
		hideAnimator.addFinishListener(new CancelableTask.AnimationFinishListener() {

			@Override
			public void onAnimationFinish() {
				// The bar becomes GONE only when the hide animation ends, so it stays laid out
				// while it fades.
				dropTargetBarView.setVisibility(GONE);
			}
		});
	}

	/**
	 * These durations are read only when onFinishInflate builds the animations.
	 */
	public int getTransitionInDuration() {
		return 400;
	}

	public int getTransitionOutDuration() {
		return 200;
	}

	public DeleteDropTarget getDeleteDropTarget() {
		return deleteTarget;
	}

	public HomeShortcutDropTarget getHomeShortcutDropTarget() {
		return homeTarget;
	}

	@Override
	public final void onDrop(DragObject source, Object dragInfo) {
		dropEnabled = false;
		// Items from all apps and ShortcutInfoItem objects do not bring up the bar here; any other
		// drag info does.
		if (!ShortcutStore.isAllAppItem(dragInfo)) {
			if (!(dragInfo instanceof ShortcutInfoItem)) {
				hideAnimator.cancel();
				showAnimator.start();
			}
		}
	}

	/** Shows the bar for a drag from all apps, which onDrop leaves alone. */
	final void showForAllApps() {
		hideAnimator.cancel();
		showAnimator.start();
	}

	public final void suppressHideBar() {
		suppressHide = true;
	}

	@Override
	public final void onDragStop() {

		// The hide is skipped when it was suppressed once or when the bar is not on screen; in
		// either case the suppress flag is reset.
		if (suppressHide || !dropTargetBarView.isShown()) {
			suppressHide = false;
		} else {
			showAnimator.cancel();
			hideAnimator.start();
		}
	}

	public void setFullscreen(boolean fullscreen) {
		// Uses the Launcher passed to setup, so this must not be called before setup.
		final Window w = launcher.getWindow();
		final WindowManager.LayoutParams attrs = w.getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		w.setAttributes(attrs);
	}
}
