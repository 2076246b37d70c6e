/*
 * Runnable that hands the whole captured item list to the launcher's bindItems, covering index 0
 * up to its size.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class BindAddedItems implements Runnable {
    final Launcher launcher;
    final ArrayList items;
    
    BindAddedItems(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }
    
    public final void run() {
        launcher.bindItems(items, 0, items.size());
    }
}
