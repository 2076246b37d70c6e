package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.RetryCloseListener;

final class RetryDialogClose implements RetryCloseListener {
	
	RetryDialogClose (Launcher launcher1 ) {
		launcher = launcher1;
	}
	
	@Override
	public final void onClose() {
		Launcher.onDefaultDialogClosed(launcher);
	}
	
	
	final Launcher launcher;
	
}
