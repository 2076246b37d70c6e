package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.BackCloseListener;

final class BackDialogClose implements BackCloseListener {
	
	BackDialogClose(Launcher launcher1) {
        launcher = launcher1;
    }
    
    public final void onClose()
    {
        Launcher.onDefaultDialogClosed(launcher);
    }
    
    final Launcher launcher;
}
