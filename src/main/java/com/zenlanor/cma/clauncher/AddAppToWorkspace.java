/*
 * Deferred task that places an app's view on the workspace at the container, screen and cell
 * position stored in its AppInfo.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class AddAppToWorkspace implements Runnable {
    
    AddAppToWorkspace(Launcher launcher, Workspace workspace, View view, AppInfo appInfo) {
        this.launcher = launcher;
        this.workspace = workspace;
        this.view = view;
        this.itemInfo = appInfo;
    }

    public final void run() {
        // The 1, 1 span makes the item take a single cell, whatever size the view has.
        workspace.addInScreen(view, itemInfo.container, itemInfo.screen, itemInfo.cellX, itemInfo.cellY, 1, 1, false);
    }

    final Launcher launcher;
    final Workspace workspace;
    final View view;
    final AppInfo itemInfo;
}
