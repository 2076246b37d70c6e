package com.zenlanor.cma.clauncher;

/**
 * Runnable for deferred launcher setup: general initialisation first, then live wallpaper setup,
 * then restoring the saved live wallpaper.
 */
final class DeferredStartup implements Runnable {
    
	DeferredStartup(Launcher launcher) {
		
		this.launcher = launcher;
	}
	
	
	
	@Override
	  public final void run()
	  {
	    LauncherInitializer.init(this.launcher);
	    LiveWallpaperUtils.init(this.launcher);
	    LiveWallpaperUtils.restore(LauncherApplication.getInstance());
	  }
    
    final Launcher launcher;
}
