package com.zenlanor.cma.clauncher;

final class Launcher$32$1 implements Runnable {
	
	Launcher$32$1(Launcher$32 parent)
    {
        outer = parent;
    }
	
	/**
	 * Runs halfway through the animation, posted from onAnimationStart with duration / 2.
	 */
	public final void run()
    {
		Launcher.reloadIconCache();
    }

    final Launcher$32 outer;
}
