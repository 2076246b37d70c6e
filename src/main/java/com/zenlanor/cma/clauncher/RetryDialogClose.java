/*
 * Close handler of the retry dialog; it only calls the launcher's onDefaultDialogClosed.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.RetryCloseListener;

final class RetryDialogClose implements RetryCloseListener {
	
	RetryDialogClose (Launcher launcher ) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onClose() {
		launcher.onDefaultDialogClosed();
	}
	
	
	final Launcher launcher;
	
}
