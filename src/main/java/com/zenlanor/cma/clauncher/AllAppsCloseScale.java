package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.InterpolationCallback;

/**
 * Interpolation callback that moves the view's X and Y scale from its starting values toward 1.5
 * during the close animation.
 */
final class AllAppsCloseScale extends InterpolationCallback {
    
    AllAppsCloseScale(Launcher launcher, View view, float startX, float startY) {
        this.launcher = launcher;
        this.view = view;
        this.startX = startX;
        this.startY = startY;
    }

    public final void onInterpolate(float f, float f1) {
        if (view != null) {
            // Scale is startX*f + 1.5*f1, so startX 1.0 with f 0.5 and f1 0.5 gives 0.5 + 0.75 =
            // 1.25.
            view.setScaleX(startX * f + f1 * 1.5F);
            view.setScaleY(startY * f + f1 * 1.5F);
        }
    }

    final Launcher launcher;
    final View view;
    final float startX;
    final float startY;
}
