package com.zenlanor.elegant.theme.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The themes applied so far, newest first, and the one applied last. */
public class ThemeHistory {
    private static final int MAX = 20;
    private final SharedPreferences prefs;

    public ThemeHistory(Context context) {
        prefs = context.getSharedPreferences("theme_history", Context.MODE_PRIVATE);
    }

    /** Puts a theme at the head of the history; applied also makes it the last applied one. */
    public void save(String themeName, boolean applied) {
        StringBuilder list = new StringBuilder(themeName);
        int n = 1;
        for (String s : TextUtils.split(prefs.getString("history", ""), "\n")) {
            if (s.length() > 0 && !s.equals(themeName) && n++ < MAX) {
                list.append('\n').append(s);
            }
        }
        SharedPreferences.Editor e = prefs.edit().putString("history", list.toString());
        if (applied) {
            e.putString("applied", themeName);
        }
        e.commit();
    }
}
