/*
 * Click handler that asks the launcher to dismiss its popups, whichever view was clicked.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class DismissPopupsClick implements View.OnClickListener {
    final Launcher launcher;
    
    DismissPopupsClick(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public final void onClick(View v) {
        launcher.dismissPopups();
    }
}
