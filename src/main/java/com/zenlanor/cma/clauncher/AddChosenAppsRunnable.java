/*
 * Runnable that hands a list of chosen apps to the launcher's addChosenApps; ChooseAppsListener
 * starts it on a new thread.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class AddChosenAppsRunnable implements Runnable {
    
	AddChosenAppsRunnable(ChooseAppsListener parent, ArrayList list) {
	
		this.outer = parent;
		this.list = list;
	    
	    }

    public final void run() {
        outer.launcher.addChosenApps(list);
    }
    
    final ChooseAppsListener outer;
    final ArrayList list;
}
