package com.zenlanor.cma.clauncher;

final class SnapToPage implements Runnable {
    final Launcher launcher;
    final int index;
    
    SnapToPage(Launcher launcher2, int index2) {
        this.launcher = launcher2;
        this.index = index2;
    }
    
    /**
     * Moves to the page index that was captured when this runnable was built.
     */
    public final void run() {
        launcher.workspace.snapToPage(index);
    }
}
