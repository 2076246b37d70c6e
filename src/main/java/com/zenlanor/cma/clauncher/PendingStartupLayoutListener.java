package com.zenlanor.cma.clauncher;

import android.view.ViewTreeObserver;

/**
 * One-shot global layout listener that runs the launcher's pending startup work after the drag
 * layer has been laid out.
 */
final class PendingStartupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    PendingStartupLayoutListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // The listener removes itself first, so handlePendingStartup runs only once and not on
        // every later layout pass.
        launcher.dragLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        launcher.handlePendingStartup();
    }

    final Launcher launcher;
}
