/*
 * Runs a float ValueAnimator and gives frame listeners each value and its delta. Finish listeners
 * run only when a run ends without a cancel. ViewAnimation's end callback calls onEnd here, which
 * reads the cancelled flag that ViewAnimation sets on cancel and clears on start.
 */
package com.zenlanor.cma;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * A float animation that hands each frame's value (and its change since the last frame) to its
 * frame listeners and tells its finish listeners when it ends without being cancelled.
 * {@link #release()} drops every listener.
 */
public class CancelableTask extends ViewAnimation implements TransitionInfo {
    public interface AnimationFrameListener {
        void onAnimationUpdate(float value, float deltaValue);
    }

    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    private final ArrayList<AnimationFrameListener> frameListeners = new ArrayList<AnimationFrameListener>();
    private final ArrayList<AnimationFinishListener> finishListeners = new ArrayList<AnimationFinishListener>();
    private final float startValue;
    /**
     * The previous frame's value, kept so each frame's delta can be worked out.
     */
    private float lastValue;

    protected CancelableTask(ValueAnimator animator, float startValue) {
        super(animator);
        this.startValue = startValue;
        lastValue = startValue;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // Works only with Float animated values, which ofFloat always gives; an animator
                // of another type would throw ClassCastException here.
                float value = (Float) a.getAnimatedValue();
                float delta = value - lastValue;
                lastValue = value;
                // A copy is walked so a listener may add listeners during the callback without
                // breaking the loop.
                for (AnimationFrameListener l : new ArrayList<AnimationFrameListener>(frameListeners)) {
                    l.onAnimationUpdate(value, delta);
                }
            }
        });
    }

    public static CancelableTask ofFloat(float... values) {
        // The first given value is the start, so ofFloat(0f, 1f) with a first frame at 0.25
        // reports delta 0.25. With no values, 0 is the start.
        return new CancelableTask(ValueAnimator.ofFloat(values), values.length > 0 ? values[0] : 0f);
    }

    public void addUpdateListener(AnimationFrameListener listener) {
        frameListeners.add(listener);
    }

    public void addFinishListener(AnimationFinishListener listener) {
        finishListeners.add(listener);
    }

    @Override
    public void start() {
        // Reset so a restarted task measures its first delta from the start, not from where the
        // last run stopped.
        lastValue = startValue;
        super.start();
    }

    @Override
    protected void onEnd() {
        // Android follows a cancel with an end, so a cancelled run arrives here too and must skip
        // the finish listeners.
        if (cancelled) {
            return;
        }
        for (AnimationFinishListener l : new ArrayList<AnimationFinishListener>(finishListeners)) {
            l.onAnimationFinish();
        }
    }

    /** Drops all listeners, so a cancelled task keeps nothing alive. */
    public void release() {
        frameListeners.clear();
        finishListeners.clear();
        // The update listener on the animator stays registered, but with the lists empty it
        // notifies no one.
        removeAllListeners();
    }
}
