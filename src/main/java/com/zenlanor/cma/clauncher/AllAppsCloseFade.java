package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.InterpolationCallback;

/**
 * Interpolation callback for the all-apps close that fades the given view out while the workspace
 * fades in.
 */
final class AllAppsCloseFade extends InterpolationCallback {
    
    AllAppsCloseFade(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    public final void onInterpolate(float f, float f1) {
        if (view != null) {
            // The view's alpha is f and the workspace's is f1, so f=0.25, f1=0.75 gives the view
            // 0.25 and the workspace 0.75.
            view.setAlpha(f * 1.0F + f1 * 0.0F);
        }
        if (launcher.workspace != null)
            launcher.workspace.setAlpha(f * 0.0F + f1 * 1.0F);    
    }

    final Launcher launcher;
    final View view;
}
