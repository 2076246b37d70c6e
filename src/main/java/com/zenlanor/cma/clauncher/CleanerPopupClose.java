/*
 * Close button of the launcher's cleaner popup; onClick reads launcher.cleanerPopup on each click,
 * so it acts on whichever popup is current.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class CleanerPopupClose implements View.OnClickListener {
    final Launcher launcher;
    
    CleanerPopupClose(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Dismisses only a popup that is currently showing.
     */
    public final void onClick(View v) {
        if (launcher.cleanerPopup.isShowing()) {
            launcher.cleanerPopup.dismiss();
        }
    }
}
