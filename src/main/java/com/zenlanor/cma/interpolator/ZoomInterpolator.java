package com.zenlanor.cma.interpolator;

import android.view.animation.Interpolator;

/** Fast start, soft landing (cubic ease-out), for zooming between a page and its thumbnail. */
public class ZoomInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t;
    }
}
