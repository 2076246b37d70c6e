package com.zenlanor.cma.clauncher;

import android.view.View;

final class Launcher$71 implements View.OnClickListener {
    final Launcher launcher;
    
    Launcher$71(Launcher launcher2) {
        launcher = launcher2;
    }
    
    /**
     * Any click on this view closes all open popups.
     */
    public final void onClick(View v) {
        launcher.dismissPopups();
    }
}
