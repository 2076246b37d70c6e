package com.zenlanor.cma.browser;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** Counters behind the cleaner prompt shown after apps are uninstalled. */
public final class BrowserSettings {
    /** At most this many prompts, a day apart, and none once the cleaner was opened. */
    static final int MAX_PROMPTS = 3;
    static final long PROMPT_INTERVAL = 24L * 60 * 60 * 1000;

    private static BrowserSettings instance;
    private final SharedPreferences prefs;
    /** The process these prefs were opened for. */
    private Context owner;

    private BrowserSettings(Context context) {
        prefs = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE);
    }

    public static synchronized BrowserSettings getInstance() {
        LauncherApplication app = LauncherApplication.getInstance();
        if (instance == null || instance.owner != app) {
            instance = new BrowserSettings(app);
            instance.owner = app;
        }
        return instance;
    }

    public int getPackageRemovedCount() {
        return prefs.getInt("package_removed_count", 0);
    }

    public void setPackageRemovedCount(int count) {
        prefs.edit().putInt("package_removed_count", count).apply();
    }

    public int getPromptCount() {
        return prefs.getInt("prompt_count", 0);
    }

    public void setPromptCount(int count) {
        prefs.edit().putInt("prompt_count", count).apply();
    }

    public void setLastPromptTime(long time) {
        prefs.edit().putLong("last_prompt_time", time).apply();
    }

    public boolean shouldShowPrompt() {
        return !prefs.getBoolean("cleaner_clicked", false)
                && getPromptCount() < MAX_PROMPTS
                && System.currentTimeMillis() - prefs.getLong("last_prompt_time", 0)
                        >= PROMPT_INTERVAL;
    }

    /** The user went for the cleaner: no more prompts. */
    public void markCleanerClicked() {
        prefs.edit().putBoolean("cleaner_clicked", true).apply();
    }
}
