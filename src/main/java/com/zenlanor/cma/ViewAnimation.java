/*
 * Wraps one ValueAnimator and passes its four callbacks to ViewAnimationListeners, then calls the
 * onEnd hook that subclasses override. The cancelled flag is state shared with subclasses: it is
 * set on cancel and cleared on start. CancelableTask reads it in onEnd to tell a cancelled end
 * from a normal one. Duration, interpolator, start and cancel go straight to the animator.
 */
package com.zenlanor.cma;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * An animation run by a {@link ValueAnimator}. Its listeners hear start, end, cancel and repeat;
 * a cancel is followed by an end, as with Android's animators.
 */
public class ViewAnimation {
    protected final ValueAnimator animator;
    private final ArrayList<ViewAnimationListener> listeners = new ArrayList<ViewAnimationListener>();
    /**
     * Stays true from a cancel until the next start, so it covers the end callback that follows a
     * cancel.
     */
    protected boolean cancelled;

    protected ViewAnimation(ValueAnimator animator) {
        this.animator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                // Cleared here so a run started after a cancelled one counts as normal.
                cancelled = false;
                for (ViewAnimationListener l : snapshot()) {
                    l.onAnimationStart(ViewAnimation.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                for (ViewAnimationListener l : snapshot()) {
                    l.onAnimationEnd(ViewAnimation.this);
                }
                // Runs after every end listener, so subclass finish logic always comes last.
                onEnd();
            }

            @Override
            public void onAnimationCancel(Animator a) {
                // Set before the listeners run, so they and the end callback that follows already
                // see the cancel.
                cancelled = true;
                for (ViewAnimationListener l : snapshot()) {
                    l.onAnimationCancel(ViewAnimation.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator a) {
                for (ViewAnimationListener l : snapshot()) {
                    l.onAnimationRepeat(ViewAnimation.this);
                }
            }
        });
    }

    /** Called after the end listeners. */
    protected void onEnd() {
    }

    /**
     * Callbacks walk a copy, so a listener may add listeners or call removeAllListeners during
     * dispatch.
     */
    private ArrayList<ViewAnimationListener> snapshot() {
        return new ArrayList<ViewAnimationListener>(listeners);
    }

    /**
     * Returns this for chaining; setInterpolator does not.
     */
    public ViewAnimation setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(ViewAnimationListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
