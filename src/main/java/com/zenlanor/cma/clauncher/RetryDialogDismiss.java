/*
 * Calls the launcher's onDefaultDialogClosed whenever the dialog is dismissed, whichever way it
 * goes away.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class RetryDialogDismiss implements DialogInterface.OnDismissListener {
    
	RetryDialogDismiss (Launcher launcher) {
		this.launcher = launcher;
		
	}

	/**
	 * Dismissal calls onDefaultDialogClosed, matching the close button.
	 */
	public final void onDismiss(DialogInterface dialogInterface) {
		launcher.onDefaultDialogClosed();
	}

	final Launcher launcher;
}
