package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class Launcher$54 implements DialogInterface.OnDismissListener {
    
	Launcher$54 (Launcher launcher1) {
		launcher = launcher1;
		
	}

	/**
	 * Dismissal calls onDefaultDialogClosed, matching the close button.
	 */
	public final void onDismiss(DialogInterface dialogInterface) {
		Launcher.onDefaultDialogClosed(launcher);
	}

	final Launcher launcher;
}
