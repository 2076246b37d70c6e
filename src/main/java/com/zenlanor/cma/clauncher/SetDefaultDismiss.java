/*
 * Forwards any dismissal of the dialog it is set on to the launcher's onDefaultDialogClosed, the
 * callback the apply and close listeners also use.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class SetDefaultDismiss implements DialogInterface.OnDismissListener {
    
	SetDefaultDismiss(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		launcher.onDefaultDialogClosed();
	}
	
	
    final Launcher launcher; 
}
