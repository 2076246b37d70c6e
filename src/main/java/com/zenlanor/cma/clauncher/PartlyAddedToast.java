/*
 * Runnable that shows a short toast from the choose_apps_tip_number string, passing the selected
 * count and then the total count as its two format arguments.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.phone.ulauncher.pro.no.ad.R;

final class PartlyAddedToast implements Runnable {
    final Launcher launcher;
    final int selected;
    final int total;
    
    PartlyAddedToast(Launcher launcher, int selected, int total) {
        this.launcher = launcher;
        this.selected = selected;
        this.total = total;
    }
    
    public final void run() {
        Toast.makeText(launcher, launcher.getResources().getString(R.string.choose_apps_tip_number, new Object[]{Integer.valueOf(selected), Integer.valueOf(total)}), Toast.LENGTH_SHORT).show();
    }
}
