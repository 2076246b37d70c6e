package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.phone.ulauncher.pro.no.ad.R;

final class UninstallCleanerClick implements View.OnClickListener {
    final Launcher launcher;
    
    UninstallCleanerClick(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * If the market link resolves, opens it; otherwise shows a toast. The preview popup is
     * dismissed in both cases.
     */
    public final void onClick(View v) {
        // The same URI string is checked here and parsed below, so the two must be changed
        // together.
        if (AppUtils.canResolveUri(launcher, "market://details?id=com.example.cleaner&referrer=channel_id%3Dexamplehome%26utm_source%3Dexamplehome%26utm_medium%3Duninstall_app%26utm_campaign%3Duninstall_app")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.cleaner&referrer=channel_id%3Dexamplehome%26utm_source%3Dexamplehome%26utm_medium%3Duninstall_app%26utm_campaign%3Duninstall_app"));
            intent.addCategory("android.intent.category.BROWSABLE");
            // NEW_TASK starts the store in its own task rather than on top of the launcher's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startActivity(intent);
        } else {
            Toast.makeText(launcher, R.string.market_unaviable, Toast.LENGTH_SHORT).show();
        }
        // The isShowing check keeps dismiss from running on a popup that is already closed.
        if (launcher.mPromptPopup.isShowing()) {
            launcher.mPromptPopup.dismiss();
        }
    }
}
