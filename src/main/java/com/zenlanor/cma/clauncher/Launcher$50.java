package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class Launcher$50 implements DialogInterface.OnDismissListener {
    
	Launcher$50(Launcher launcher1) {
		launcher = launcher1;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		Launcher.onDefaultDialogClosed(launcher);
	}
	
	
    final Launcher launcher; 
}
