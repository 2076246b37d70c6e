package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.phone.ulauncher.pro.no.ad.R;

final class Launcher$64 implements Runnable {
    final Launcher launcher;
    
    Launcher$64(Launcher launcher2) {
        launcher = launcher2;
    }
    
    /**
     * Shows the no-space tip for app choosing.
     */
    public final void run() {
        Toast.makeText(launcher, R.string.choose_apps_tip_no_space, Toast.LENGTH_SHORT).show();
    }
}
