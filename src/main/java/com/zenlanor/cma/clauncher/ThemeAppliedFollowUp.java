package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.welcomeActivity.Whatsnews;

final class ThemeAppliedFollowUp implements Runnable {
    
    ThemeAppliedFollowUp(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // Clears both dialog ids used by the theme apply tasks, 3 and 5.
        launcher.removeDialog(3);
        launcher.removeDialog(5);
        if (AppPrefs.getInstance().isThemeRatingEnabled()) {
            // Right after the what's-new screen, showRatePopup is skipped once and the flag is
            // reset.
            if (Whatsnews.justShown)
                Whatsnews.justShown = false;
            else
                launcher.showRatePopup();
        }
        // The counter advances whether or not rating is enabled.
        launcher.advanceRateCounter();
    }

    final Launcher launcher;
}
