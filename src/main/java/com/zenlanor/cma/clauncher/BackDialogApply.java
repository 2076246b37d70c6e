/*
 * When the user applies the back dialog, clears the default home app, opens the home chooser, then
 * tells the launcher the dialog closed.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.dialog.BackApplyListener;

final class BackDialogApply  implements BackApplyListener {
	
	BackDialogApply(Launcher launcher) {
        this.launcher = launcher;
    }
    
    
    @Override
    public final void onApply() {
        AppUtils.clearDefaultLauncher(launcher);
        AppUtils.openHomeChooser(launcher);
        launcher.onDefaultDialogClosed();
    }
    
    final Launcher launcher;
}
