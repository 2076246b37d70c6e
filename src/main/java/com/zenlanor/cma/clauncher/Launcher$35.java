package com.zenlanor.cma.clauncher;

/**
 * Runnable that passes the captured folder icon to Launcher.updateFolderIcon when run.
 */
final class Launcher$35 implements Runnable {
    
    Launcher$35(Launcher launcher, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderIcon = folderIcon;
    }

    public final void run() {
        Launcher.updateFolderIcon(folderIcon);
    }

    final Launcher launcher;
    final FolderIcon folderIcon;
}
