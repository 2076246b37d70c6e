package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.cleanmemory.CleanMemoryLayer;

final class FirstClean implements Runnable {
    
    FirstClean(Launcher launcher, CleanMemoryLayer cleanMemoryLayer)
    {
        this.launcher = launcher;
        this.cleanMemoryLayer = cleanMemoryLayer;
    }

    /**
     * Result display is switched off before cleaning begins and switched back on 5000 ms later by
     * FirstCleanResult.
     */
    public final void run()
    {
        cleanMemoryLayer.setShowResult(false);
        cleanMemoryLayer.startClean();
        launcher.mainHandler.postDelayed(new FirstCleanResult(this), 5000L);
    }

    final Launcher launcher;
    final CleanMemoryLayer cleanMemoryLayer;
}
