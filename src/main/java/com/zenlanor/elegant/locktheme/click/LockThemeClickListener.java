/*
 * Handles a tap on a lock theme: if the theme's package is installed it launches that app,
 * otherwise it opens a store details page in the store app's AssetBrowserActivity, with the target
 * chosen by a stored setting. Each branch logs its own event to AnalyticsSession, which throws
 * IllegalStateException if its context was never set, and every tap then logs an image-click event
 * to AnalyticsEvents.
 */
package com.zenlanor.elegant.locktheme.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlanor.elegant.model.LockThemeModel;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.zenlanor.elegant.util.DisplayUtils;
import com.zenlanor.elegant.util.SettingsStore;

final class LockThemeClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the Context for launching and for the installed-package check; the
     * model supplies the package name.
     */
    final LockThemeAdapter owner;
    final LockThemeModel model;

    LockThemeClickListener(final LockThemeAdapter owner, final LockThemeModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(final View v) {
        if (DisplayUtils.isAppInstalled(owner.context, model.packageName)) {
            final Intent intent = owner.context.getPackageManager().getLaunchIntentForPackage(model.packageName);
            DisplayUtils.startActivitySafely(owner.context, intent);
            // getInstance only makes sure the singleton exists; logEvent is static and does not
            // use the returned object.
            AnalyticsSession.getInstance();
            AnalyticsSession.logEvent("lock_theme_open_theme");
        } else {
            Intent intent;
            // When this setting is on, the store page is always for com.zenlanor.privacysecurity
            // instead of the theme's own package.
            if (!SettingsStore.getInstance().getBoolean("ulauncher_lock_theme_to_locx", false)) {
                // The referrer query is percent-encoded so it travels as a single value inside the
                // details URI.
                final Uri uri = Uri.parse("market://details?id=" + model.packageName + "&referrer=channel_id%3Dulauncher%26utm_source%3Dulauncher%26utm_medium%3Dlock_themes%26utm_campaign%3Dlock_themes");
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            } else {
                final Uri uri = Uri.parse("market://details?id=com.zenlanor.privacysecurity&referrer=channel_id%3Dulauncher_lite%26utm_source%3Dulauncher_lite%26utm_medium%3Dlock_theme%26utm_campaign%3Dlock_theme");
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            }
            DisplayUtils.startActivitySafely(owner.context, intent);
            AnalyticsSession.getInstance();
            AnalyticsSession.logEvent("lock_theme_download_theme");
        }
        AnalyticsEvents.getInstance();
        AnalyticsEvents.logEvent("locktheme_click_image");
    }
}
