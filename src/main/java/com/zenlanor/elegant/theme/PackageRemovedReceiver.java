/*
 * Reacts to a removed package according to which screen registered the receiver. My Themes deletes
 * every theme whose package it was, the store screen reloads through onThemeDataChanged, and any
 * other owner is ignored.
 */
package com.zenlanor.elegant.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.ArrayList;

/**
 * A theme package was removed: My Themes drops that theme (list and stored data), the store
 * reloads its lists.
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
    final Activity owner;

    PackageRemovedReceiver(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the broadcast's package: URI; without it
        // nothing can be matched.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (pkg == null) {
            return;
        }
        if (owner instanceof MyThemes) {
            MyThemes myThemes = (MyThemes) owner;
            // Loops over a copy, so deleteTheme can change myThemes.themes without disturbing the
            // iteration. More than one theme may match the same package.
            for (ThemeInfoModel theme : new ArrayList<ThemeInfoModel>(myThemes.themes)) {
                if (AppLauncherHelper.isThemePackage(theme, pkg)) {
                    myThemes.deleteTheme(theme);
                }
            }
        } else if (owner instanceof ThemeActivity) {
            ((ThemeActivity) owner).onThemeDataChanged();
        }
    }
}
