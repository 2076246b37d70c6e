/*
 * Runnable that shows the choose_apps_tip_no_space string as a short toast, with the launcher as
 * context, so it can be posted and run later.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.phone.ulauncher.pro.no.ad.R;

final class NoSpaceToast implements Runnable {
    final Launcher launcher;
    
    NoSpaceToast(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Shows the no-space tip for app choosing.
     */
    public final void run() {
        Toast.makeText(launcher, R.string.choose_apps_tip_no_space, Toast.LENGTH_SHORT).show();
    }
}
