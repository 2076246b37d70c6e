package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class BackDialogDismiss implements DialogInterface.OnDismissListener {
    
	BackDialogDismiss (Launcher launcher) {
		this.launcher = launcher;
	}
	
	/**
	 * Any dismissal, including back or an outside touch, calls onDefaultDialogClosed.
	 */
	public final void onDismiss(DialogInterface dialogInterface) {
		launcher.onDefaultDialogClosed();
	}
	
	
	final Launcher launcher;
}
