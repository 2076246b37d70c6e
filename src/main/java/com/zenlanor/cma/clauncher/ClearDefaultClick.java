/*
 * Click handler that asks AppUtils to clear the default launcher and then show the launcher
 * chooser, and records the set_default_clear_pop_click analytics event.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.elegant.tracking.AnalyticsEvents;

final class ClearDefaultClick implements View.OnClickListener {
    final Launcher launcher;
    
    ClearDefaultClick(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public final void onClick(View v) {
        AppUtils.clearDefaultLauncher(launcher);
        AppUtils.showChooseLauncher(launcher);
        AnalyticsEvents.getInstance();
        AnalyticsEvents.logEvent("set_default_clear_pop_click");
    }
}
