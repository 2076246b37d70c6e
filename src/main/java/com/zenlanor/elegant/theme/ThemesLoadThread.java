package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.ArrayList;

/**
 * Reads the downloaded (2) and applied (5) themes from the store and hands them to My Themes'
 * handler; the default theme counts as applied when no stored theme is.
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
        for (ThemeInfoModel theme : ThemeDataStore.queryThemes(activity.getApplicationContext(), null, null)) {
            if (theme.status == 2 || theme.status == 5) {
                mine.add(theme);
                defaultApplied &= theme.status != 5;
            }
        }
        ThemesHandler handler = activity.handler;
        if (handler != null) {
            handler.obtainMessage(ThemesHandler.LOADED, defaultApplied ? 1 : 0, 0, mine).sendToTarget();
        }
    }
}
