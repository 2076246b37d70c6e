/*
 * Later handler of the retry dialog: it only logs the set_default_fail_click_later event and does
 * not call onDefaultDialogClosed.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.dialog.RetryLaterListener;
import com.zenlanor.elegant.tracking.AnalyticsEvents;

final class RetryDialogLater implements RetryLaterListener {
	
	RetryDialogLater (Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onLater() {
		AnalyticsEvents.getInstance();
		AnalyticsEvents.logEvent("set_default_fail_click_later");
	}
	
	
	final Launcher launcher;
}
