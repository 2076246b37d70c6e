/*
 * Finishes the theme preview when the removed package belongs to the theme it is showing.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.elegant.AppLauncherHelper;

/** Closes the preview when the package of the theme it shows is removed. */
final class DetailPackageRemovedReceiver extends BroadcastReceiver {
    final ThemePreviewDetailActivity activity;

    DetailPackageRemovedReceiver(ThemePreviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A package broadcast carries a package: URI whose scheme-specific part is the package
        // name; with no data there is nothing to match.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        // themeInfo may not be set yet, so a missing theme is never matched.
        if (pkg != null && activity.themeInfo != null
                && AppLauncherHelper.isThemePackage(activity.themeInfo, pkg)) {
            activity.finish();
        }
    }
}
