package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.dialog.RetryApplyListener;
import com.zenlanor.elegant.tracking.AnalyticsEvents;

final class RetryDialogApply implements RetryApplyListener {
	
	RetryDialogApply(Launcher launcher) {
		this.launcher = launcher;
	}
	
	/**
	 * Retry repeats the set-default flow: clear the default home app, open the chooser, call
	 * onDefaultDialogClosed, then log the retry.
	 */
	public final void onApply() {
        AppUtils.clearDefaultLauncher(launcher);
        AppUtils.openHomeChooser(launcher);
        launcher.onDefaultDialogClosed();
        AnalyticsEvents.getInstance();
        AnalyticsEvents.logEvent("set_default_fail_click_tryagain");
    }
	
	
    final Launcher launcher;
}
