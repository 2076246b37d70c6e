package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.SetDefaultCloseListener;

final class SetDefaultClose implements SetDefaultCloseListener {
	
	SetDefaultClose(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onClose() {
		// Closing calls the same onDefaultDialogClosed that the apply and dismiss paths use.
		launcher.onDefaultDialogClosed();
	}
	
	final Launcher launcher;
}
