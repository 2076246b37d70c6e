/*
 * Pre-draw listener that lets the first pre-draw pass, then on the next one posts the launcher's
 * refresh runnable to the workspace and removes itself.
 */
package com.zenlanor.cma.clauncher;

import android.view.ViewTreeObserver;

final class PostRefreshOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final Launcher launcher;
    final Workspace workspace;
    boolean skipFirst;
    
    PostRefreshOnPreDraw(Launcher launcher, Workspace workspace) {
        this.launcher = launcher;
        this.workspace = workspace;
        skipFirst = true;
    }
    
    public final boolean onPreDraw() {
        if (skipFirst) {
            skipFirst = false;
        } else {
            workspace.post(launcher.mRefreshRunnable);
            // With no launcher workspace left to unregister from, returning false cancels this
            // draw pass.
            if (launcher.workspace == null) {
                return false;
            }
            launcher.workspace.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
