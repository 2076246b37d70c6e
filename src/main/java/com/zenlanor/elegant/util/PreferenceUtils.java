package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** The store's saved state: lists and red dots (latest_theme_list), download bubble (downLoadBubble), apply count. */
public final class PreferenceUtils {
    private static final String LISTS = "latest_theme_list";
    private static final String BUBBLE = "downLoadBubble";
    private static final String BUBBLE_KEY = "downBubbleSet_theme";
    private static final String THEMES = "theme_prefs";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Adds the package to the bubble's comma-separated set of new downloads not yet seen. */
    public static void onThemeDownloaded(Activity activity, String packageName) {
        ArrayList<String> set = bubbleSet(activity);
        if (!set.contains(packageName)) {
            set.add(packageName);
            prefs(activity, BUBBLE).edit().putString(BUBBLE_KEY, TextUtils.join(",", set)).apply();
        }
    }

    /** Removes the package from the bubble's set. */
    public static void clearThemeRecord(Context context, String packageName) {
        ArrayList<String> set = bubbleSet(context);
        if (set.remove(packageName)) {
            prefs(context, BUBBLE).edit().putString(BUBBLE_KEY, TextUtils.join(",", set)).apply();
        }
    }

    /** The packages of the new downloads not yet seen. */
    public static ArrayList<String> bubbleSet(Context context) {
        String saved = prefs(context, BUBBLE).getString(BUBBLE_KEY, "");
        ArrayList<String> set = new ArrayList<String>();
        if (!TextUtils.isEmpty(saved)) {
            set.addAll(Arrays.asList(saved.split(",")));
        }
        return set;
    }

    /** Forgets the new-download marks (the bubble), as when the user has been to My Themes. */
    public static void clearThemeState(Context context) {
        prefs(context, BUBBLE).edit().putString(BUBBLE_KEY, "").apply();
    }

    public static int getApplyCount(Context context) {
        return prefs(context, THEMES).getInt("apply_count", 0);
    }

    public static void setApplyCount(Context context, int count) {
        prefs(context, THEMES).edit().putInt("apply_count", count).apply();
    }

    /** Time of the last visit to the theme store, -1 if none. */
    public static long getLastEnterThemeTime(Context context) {
        return prefs(context, LISTS).getLong("last_enter_theme_time", -1);
    }

    public static void setTabRedDot(Context context, int tab, boolean show) {
        prefs(context, LISTS).edit().putBoolean("tab_red_dot" + tab, show).apply();
    }

    public static boolean hasTabRedDot(Context context, int tab) {
        return prefs(context, LISTS).getBoolean("tab_red_dot" + tab, false);
    }

    /** Saves the list's page index and when it moved, so the next move is a day later. */
    public static void saveMoveIndex(Context context, int index, int requestType) {
        prefs(context, LISTS).edit().putInt("theme_current_move_index" + requestType, index)
                .putLong("theme_list_get_time" + requestType, System.currentTimeMillis()).commit();
    }
}
