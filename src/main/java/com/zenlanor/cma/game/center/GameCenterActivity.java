/*
 * Opens a fixed game catalogue page in BrowserActivity, logs the click to both trackers, then
 * finishes at once so this activity never remains on screen.
 */
package com.zenlanor.cma.game.center;

import android.os.Bundle;

import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;

public class GameCenterActivity extends CmaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "https://h5games.online/catalogue.php";
        BrowserActivity.openUrl(this,url);
        AnalyticsSession.getInstance().logEvent("homepage_click_gamecenter");
        AnalyticsEvents.getInstance().sendEvent("homepage_click_gamecenter");
        finish();
    }
}
