/*
 * Tells the launcher the default dialog closed when the user closes it, with no other action.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.BackCloseListener;

final class BackDialogClose implements BackCloseListener {
	
	BackDialogClose(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public final void onClose()
    {
        launcher.onDefaultDialogClosed();
    }
    
    final Launcher launcher;
}
