/*
 * Runnable that snaps the launcher's workspace to the page index given at construction.
 */
package com.zenlanor.cma.clauncher;

final class SnapToPage implements Runnable {
    final Launcher launcher;
    final int index;
    
    SnapToPage(Launcher launcher, int index) {
        this.launcher = launcher;
        this.index = index;
    }
    
    public final void run() {
        launcher.workspace.snapToPage(index);
    }
}
