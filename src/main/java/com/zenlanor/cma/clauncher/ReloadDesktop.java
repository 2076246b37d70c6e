/*
 * Runnable that, when the launcher has a model, reloads its data and then calls notifyDataChanged;
 * without a model it does nothing.
 */
package com.zenlanor.cma.clauncher;

final class ReloadDesktop implements Runnable {
    final Launcher launcher;
    
    ReloadDesktop(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public final void run() {
        if (launcher.mModel != null) {
            launcher.mModel.loadData();
            launcher.mModel.notifyDataChanged();
        }
    }
}
