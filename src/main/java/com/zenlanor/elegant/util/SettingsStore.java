package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** The store's settings (file elegant_settings), e.g. switches and the base URL of its server. */
public final class SettingsStore {
    public static final String FILE = "elegant_settings";
    /** Base URL that replaces the default host in the store's server URLs. */
    public static final String KEY_API_BASE = "themes_api_base";
    public static final String DEFAULT_API_BASE = "http://api.themes.example";
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return LauncherApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** The URL with its default base swapped for the configured one. */
    public String resolveUrl(String url) {
        String base = getString(KEY_API_BASE, DEFAULT_API_BASE);
        return url.startsWith(DEFAULT_API_BASE) ? base + url.substring(DEFAULT_API_BASE.length()) : url;
    }
}
