/*
 * Listener for the all-apps close animation. At the start it schedules an icon cache reload. At
 * the end it removes the all-apps view from layout, hides its content and brings the workspace
 * back fully opaque.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.CancelableTask;
import com.zenlanor.cma.ViewAnimation;
import com.zenlanor.cma.ViewAnimationListenerAdapter;

final class AllAppsCloseListener extends ViewAnimationListenerAdapter {

    AllAppsCloseListener(Launcher launcher, int duration, View view, Launcher launcher1, CancelableTask task) {
        this.launcher = launcher;
        this.duration = duration;
        this.view = view;
        this.launcher1 = launcher1;
        this.task = task;
    }

    public final void onAnimationStart(ViewAnimation animation) {
        // The reload is posted on the main handler at half the duration, using integer division,
        // so a 301 ms animation reloads after 150 ms.
        launcher.mainHandler.postDelayed(new AllAppsCloseIconReload(this), duration / 2);
        
    }

    public final void onAnimationEnd(ViewAnimation animation) {
        // The view leaves the layout once it has animated out.
        view.setVisibility(View.GONE);
        if (view instanceof AllAppsModeListener)
            ((AllAppsModeListener)view).hideAppsContent(task, true);
        if (launcher.workspace != null) {
            // Alpha is set back to 1.0 before the workspace is shown and the drag scroll check
            // runs.
            launcher.workspace.setAlpha(1.0F);
            launcher.workspace.setVisibility(View.VISIBLE);
            launcher.checkDragScroll(launcher.workspace);
        }
        // The blur background is released even when there is no workspace.
        launcher.releaseBlurBackground();
    }
    

    final Launcher launcher;
    final int duration;
    final View view;
    final CancelableTask task;
	final Launcher launcher1;
}
