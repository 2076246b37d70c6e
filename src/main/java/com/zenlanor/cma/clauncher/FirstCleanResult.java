package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppUtils;

final class FirstCleanResult implements Runnable {

    FirstCleanResult(FirstClean parent)
    {
        outer = parent;
    }

    /**
     * Runs 5 seconds after cleaning starts. It shows the result, then calls promptSetDefault only if
     * the default dialog has not been shown and this is not the default launcher.
     */
    public final void run()
    {
        outer.cleanMemoryLayer.setShowResult(true);
        if(!outer.launcher.defaultDialogShown && !AppUtils.isDefaultLauncher(outer.launcher))
            outer.launcher.promptSetDefault();
    }
	
    final FirstClean outer;
}
