package com.zenlanor.cma.clauncher;

/**
 * Runnable that passes the captured folder icon to Launcher.access$6600 when run.
 */
final class Launcher$35 implements Runnable {
    
    Launcher$35(Launcher launcher, FolderIcon folderIcon1) {
        this.launcher = launcher;
        this.folderIcon = folderIcon1;
    }

    public final void run() {
        Launcher.access$6600(folderIcon);
    }

    final Launcher launcher;
    final FolderIcon folderIcon;
}
