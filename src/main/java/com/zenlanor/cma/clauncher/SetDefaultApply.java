package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.dialog.SetDefaultApplyListener;

final class SetDefaultApply implements SetDefaultApplyListener {
    
    SetDefaultApply(Launcher launcher)
    {
    	this.launcher = launcher;
    }

    /**
     * Clears the current default home app before opening the chooser, then calls onChooserOpened and
     * onDefaultDialogClosed.
     */
    public final void onApply()
    {
        AppUtils.clearDefaultLauncher(launcher);
        AppUtils.openHomeChooser(launcher);
        launcher.onChooserOpened();
        launcher.onDefaultDialogClosed();
    }

    final Launcher launcher;
}
