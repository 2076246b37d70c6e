package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** The launcher's own settings, kept in one SharedPreferences file. */
public class AppPrefs {
    private static AppPrefs sInstance;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs getInstance() {
        if (sInstance == null) {
            sInstance = new AppPrefs(LauncherApplication.getInstance());
        }
        return sInstance;
    }

    /** Page-transition effect of the workspace, chosen in the edit-mode menu. */
    public String getEffectKey() {
        return prefs.getString("effect_key", "default");
    }

    public void setEffectKey(String key) {
        prefs.edit().putString("effect_key", key).apply();
    }

    /** Live effect chosen in the edit-mode menu ("no" for none). */
    public String getLiveEffectKey() {
        return prefs.getString("live_effect_key", "no");
    }

    public void setLiveEffectKey(String key) {
        prefs.edit().putString("live_effect_key", key).apply();
    }

    /** Name of the live wallpaper in use, or null; setLiveWallpaper writes what this reads. */
    public String getLiveWallpaperName() {
        return prefs.getString("live_wallpaper", null);
    }

    public void setLiveWallpaper(String name) {
        prefs.edit().putString("live_wallpaper", name).apply();
    }

    public boolean isLiveWallpaperEnabled() {
        return prefs.getBoolean("live_wallpaper_enabled", false);
    }

    public void setLiveWallpaperEnabled(boolean enabled) {
        prefs.edit().putBoolean("live_wallpaper_enabled", enabled).apply();
    }

    /** Icon size level 0..4 (small .. big); 2 is the default size. */
    public int getIconSizeLevel() {
        return prefs.getInt("icon_size_level", 2);
    }

    public void setIconSizeLevel(int level) {
        prefs.edit().putInt("icon_size_level", level).apply();
    }

    /** The "improve user experience" box of the about screen. */
    public boolean isImproveUxEnabled() {
        return prefs.getBoolean("improve_ux", true);
    }

    public void setImproveUxEnabled(boolean enabled) {
        prefs.edit().putBoolean("improve_ux", enabled).apply();
    }

    /** The hidden-apps PIN; empty when none is set. */
    public String getPrivacyPassword() {
        return prefs.getString("privacy_password", "");
    }

    public void setPrivacyPassword(String password) {
        prefs.edit().putString("privacy_password", password).apply();
    }

    public String getPassword() {
        return getPrivacyPassword();
    }

    /** All apps as the vertical list (true) or as pages (false). */
    public boolean isVerticalMode() {
        return prefs.getBoolean("all_apps_vertical", false);
    }

    public void setVerticalMode(boolean vertical) {
        prefs.edit().putBoolean("all_apps_vertical", vertical).apply();
    }

    /** The all-apps reorder guide: markAllAppsGuideShown writes what isReorderGuideShown reads. */
    public boolean isReorderGuideShown() {
        return prefs.getBoolean("all_apps_reorder_guide_shown", false);
    }

    public void markAllAppsGuideShown() {
        prefs.edit().putBoolean("all_apps_reorder_guide_shown", true).apply();
    }

    public boolean isHideAppsGuideShown() {
        return prefs.getBoolean("hide_apps_guide_shown", false);
    }

    public void markHideAppsGuideShown() {
        prefs.edit().putBoolean("hide_apps_guide_shown", true).apply();
    }

    /** The hidden-apps tip shows until its button is tapped once. */
    public boolean isPrivacyTipPending() {
        return prefs.getBoolean("privacy_tip_pending", true);
    }

    public void dismissPrivacyTip() {
        prefs.edit().putBoolean("privacy_tip_pending", false).apply();
    }

    /** Flattened components of the apps hidden from all apps. */
    public java.util.Set<String> getHiddenApps() {
        return new java.util.HashSet<String>(prefs.getStringSet("hidden_apps", new java.util.HashSet<String>()));
    }

    public void setHiddenApps(java.util.Set<String> components) {
        prefs.edit().putStringSet("hidden_apps", new java.util.HashSet<String>(components)).apply();
    }

    /** The notification-bar ads config last fetched (JSON text), "" before the first fetch. */
    public String getPushJson() {
        return prefs.getString("push_json", "");
    }

    public void savePushJson(String json) {
        prefs.edit().putString("push_json", json).apply();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean first) {
        prefs.edit().putBoolean("first_launch", first).apply();
    }

    /** The rate-theme popup is offered after the first three theme applies only. */
    public boolean isThemeRatingEnabled() {
        return getRateCount() < 3;
    }

    public int getRateCount() {
        return prefs.getInt("rate_counter", 0);
    }

    public void addRateCount(int n) {
        prefs.edit().putInt("rate_counter", getRateCount() + n).apply();
    }

    /** Drops every launcher setting, so each reads its default again. */
    public void clear() {
        prefs.edit().clear().commit();
    }
}
