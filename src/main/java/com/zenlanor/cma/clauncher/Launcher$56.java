package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.BackCloseListener;

final class Launcher$56 implements BackCloseListener {
	
	Launcher$56(Launcher launcher1) {
        launcher = launcher1;
    }
    
    public final void onClose()
    {
        Launcher.onDefaultDialogClosed(launcher);
    }
    
    final Launcher launcher;
}
