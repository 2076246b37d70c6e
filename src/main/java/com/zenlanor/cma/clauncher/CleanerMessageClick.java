/*
 * Opens the cleaner app's store page from a launcher message: it records the click, then starts a
 * market view intent only when some app can resolve the link, and otherwise shows a toast.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.browser.BrowserSettings;
import com.phone.ulauncher.pro.no.ad.R;

final class CleanerMessageClick implements View.OnClickListener {
    final Launcher launcher;
    
    CleanerMessageClick(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public final void onClick(View v) {
        // Marked before the market check, so the click is recorded even when no market app can
        // open the link.
        BrowserSettings.getInstance().markCleanerClicked();
        // The same market link is checked and then opened; checking first keeps startActivity from
        // throwing when no app can handle it.
        if (AppUtils.canResolveUri(launcher, "market://details?id=com.example.cleaner&referrer=utm_source%3Dexamplehome%26utm_medium%3Dhomepage_cleaner%26utm_campaign%3Dhomepage_cleaner")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.cleaner&referrer=utm_source%3Dexamplehome%26utm_medium%3Dhomepage_cleaner%26utm_campaign%3Dhomepage_cleaner"));
            intent.addCategory("android.intent.category.BROWSABLE");
            // NEW_TASK starts the store in its own task rather than the launcher's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startActivity(intent);
        } else {
            Toast.makeText(launcher, R.string.market_unaviable, Toast.LENGTH_SHORT).show();
        }
    }
}
