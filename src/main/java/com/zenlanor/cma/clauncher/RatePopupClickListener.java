package com.zenlanor.cma.clauncher;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Click handler for the rate-themes popup that picks an action by view id. The close button logs
 * an event and dismisses the popup. The rate button opens the market page for the last package,
 * logs an event and dismisses the popup.
 */
final class RatePopupClickListener implements View.OnClickListener {
	
	@Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.theme_close_iv: {
            AnalyticsEvents.getInstance();
            AnalyticsEvents.logEvent("rate_themes_click_close");
            launcher.mRatePopup.dismiss();
            break;
        }
        case R.id.click_theme_grade:
            // If no last package is recorded, tapping rate does nothing and the popup stays open;
            // other view ids are ignored too.
            if (!TextUtils.isEmpty(launcher.mLastPackage)) {
                AppUtils.openMarketPage(launcher.getApplicationContext(), launcher.mLastPackage);
                AnalyticsEvents.getInstance();
                AnalyticsEvents.logEvent("rate_themes_click_5star");
                launcher.mRatePopup.dismiss();
            }
            break;
        }
    }
	
	
	
	RatePopupClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    

    
    final Launcher launcher;
}
