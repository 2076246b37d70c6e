package com.zenlanor.cma;

/**
 * A frame listener for a 0..1 {@link CancelableTask}: each frame gives the weight of the start
 * value (1 - t) and of the end value (t).
 */
public abstract class InterpolationCallback implements CancelableTask.AnimationFrameListener {
    @Override
    public void onAnimationUpdate(float value, float deltaValue) {
        onInterpolate(1f - value, value);
    }

    public abstract void onInterpolate(float startWeight, float endWeight);
}
