/*
 * Runnable that reloads the launcher's icon cache; AllAppsCloseListener posts it halfway through
 * the close animation.
 */
package com.zenlanor.cma.clauncher;

final class AllAppsCloseIconReload implements Runnable {
	
	AllAppsCloseIconReload(AllAppsCloseListener parent)
    {
        outer = parent;
    }
	
	public final void run()
    {
		Launcher.reloadIconCache();
    }

    final AllAppsCloseListener outer;
}
