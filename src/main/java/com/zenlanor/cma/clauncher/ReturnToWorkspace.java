package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Runnable that returns to the workspace. If animate is set, it hides the apps host and animates
 * to the workspace; otherwise it finishes the pending transition without animation.
 */
final class ReturnToWorkspace implements Runnable {
	
	ReturnToWorkspace(Launcher launcher, boolean animate)
    {
        this.launcher = launcher;
        this.animate = animate;
    }

    public final void run()
    {
        if(animate)
        {
        	launcher.appsCustomizeHost.setVisibility(View.GONE);
        	launcher.animateToWorkspace(true);
        } else
        {
            launcher.finishPendingTransition();
        }
    }
	

    final Launcher launcher;
    final boolean animate;
}
