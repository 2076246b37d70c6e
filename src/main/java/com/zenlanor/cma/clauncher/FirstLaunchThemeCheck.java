package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.theme.ThemeManager;

final class FirstLaunchThemeCheck implements Runnable {
  

  FirstLaunchThemeCheck(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public final void run() {
    boolean firstLaunch = AppPrefs.getInstance().isFirstLaunch();
    // On first launch or a new version, applyDefaultTheme runs when the current theme id is -1. The
    // first-launch flag is cleared either way.
    if ((firstLaunch) || (VersionChecker.isNewVersion())) {
      ThemeManager.getInstance();
      if (ThemeManager.getCurrentTheme().getId() == -1) {
        this.launcher.applyDefaultTheme();
      }
      AppPrefs.getInstance().setFirstLaunch(false);
    }
    // Uses the value read before it was cleared above.
    if (firstLaunch) {
      Launcher.doNothing();
    }
  }
  
  final Launcher launcher;
}
