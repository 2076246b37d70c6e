package com.zenlanor.elegant.theme;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.widget.ThemeStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the downloaded (2) and applied (5) themes from the store, and the installed theme packages
 * that have no record, and hands them to My Themes' handler; the default theme counts as applied
 * when none of them is.
 */
final class ThemesLoadThread extends Thread {
    final MyThemes activity;

    ThemesLoadThread(MyThemes activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ThemeInfoModel> mine = new ArrayList<ThemeInfoModel>();
        boolean defaultApplied = true;
        ArrayList<ThemeInfoModel> themes = ThemeDataStore.queryThemes(activity.getApplicationContext(), null, null);
        themes.addAll(installedThemes(themes));
        for (ThemeInfoModel theme : themes) {
            if (theme.status == ThemeStatus.INSTALLED || theme.status == ThemeStatus.APPLIED) {
                mine.add(theme);
                defaultApplied &= theme.status != ThemeStatus.APPLIED;
            }
        }
        ThemesHandler handler = activity.handler;
        if (handler != null) {
            handler.obtainMessage(ThemesHandler.LOADED, defaultApplied ? 1 : 0, 0, mine).sendToTarget();
        }
    }

    /**
     * Installed theme packages (a catalogue theme's, or with the theme prefix) that no record names, as
     * DIY themes named by their label, applied (5) when the Launcher shows that package, else 2.
     */
    private List<ThemeInfoModel> installedThemes(List<ThemeInfoModel> stored) {
        PackageManager pm = activity.getPackageManager();
        List<ThemeInfoModel> catalogue = ThemeManager.getInstance().loadCatalogue(activity, false);
        String applied = AppLauncherHelper.appliedThemePackage();
        List<ThemeInfoModel> found = new ArrayList<ThemeInfoModel>();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            ThemeInfoModel theme = new ThemeInfoModel();
            theme.packageName = p.packageName;
            boolean recorded = false;
            for (ThemeInfoModel record : stored) {
                recorded |= AppLauncherHelper.isThemePackage(record, p.packageName);
            }
            if (!recorded && (p.packageName.startsWith(AppLauncherHelper.THEME_PREFIX) || catalogue.contains(theme))) {
                theme.name = String.valueOf(pm.getApplicationLabel(p.applicationInfo));
                theme.themeType = "DIY";
                theme.status = p.packageName.equals(applied) ? ThemeStatus.APPLIED : ThemeStatus.INSTALLED;
                found.add(theme);
            }
        }
        return found;
    }
}
