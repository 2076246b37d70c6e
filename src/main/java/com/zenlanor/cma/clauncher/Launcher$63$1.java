package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class Launcher$63$1 implements Runnable {
    
	Launcher$63$1(Launcher$63 parent, ArrayList list1) {
	
		this.outer = parent;
		this.list = list1;
	    
	    }

    /**
     * Runs on the new thread started by onAppsChosen, not on the UI thread.
     */
    public final void run() {
        Launcher.addChosenApps(outer.launcher, list);
    }
    
    final Launcher$63 outer;
    final ArrayList list;
}
