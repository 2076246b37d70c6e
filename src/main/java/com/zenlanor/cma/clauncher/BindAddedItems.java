package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class BindAddedItems implements Runnable {
    final Launcher launcher;
    final ArrayList items;
    
    BindAddedItems(Launcher launcher2, ArrayList items2) {
        launcher = launcher2;
        items = items2;
    }
    
    /**
     * Binds the whole list in one call, from 0 up to items.size().
     */
    public final void run() {
        launcher.bindItems(items, 0, items.size());
    }
}
