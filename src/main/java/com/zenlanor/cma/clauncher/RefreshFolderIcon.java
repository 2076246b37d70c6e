package com.zenlanor.cma.clauncher;

/**
 * Runnable that passes the captured folder icon to Launcher.refreshFolderIcon when run.
 */
final class RefreshFolderIcon implements Runnable {
    
    RefreshFolderIcon(Launcher launcher, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderIcon = folderIcon;
    }

    public final void run() {
        Launcher.refreshFolderIcon(folderIcon);
    }

    final Launcher launcher;
    final FolderIcon folderIcon;
}
