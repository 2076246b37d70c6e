package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** Feature switches by name, kept in the "switch_service" preferences; a switch not set is off. */
public final class SwitchService {
    private static final SwitchService INSTANCE = new SwitchService();

    private SwitchService() {
    }

    public static SwitchService getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchOn(String key) {
        return isSwitchOn(key, false);
    }

    public boolean isSwitchOn(String key, boolean def) {
        SharedPreferences prefs = LauncherApplication.getInstance().getSharedPreferences("switch_service", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }
}
