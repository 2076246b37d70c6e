package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.ViewAnimation;
import com.zenlanor.cma.ViewAnimationListenerAdapter;

/**
 * Animation listener that hides the hotseat with GONE, taking it out of layout, when the animation
 * ends; it overrides no other callback.
 */
final class HideHotseatOnEnd extends ViewAnimationListenerAdapter {

    HideHotseatOnEnd(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onAnimationEnd(ViewAnimation animation) {
        launcher.hotseat.setVisibility(View.GONE);
    }


    final Launcher launcher;
}
