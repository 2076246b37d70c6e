package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.cma.theme.ThemeManager;

/** Start-up work deferred until the launcher's first frame is posted. */
public final class LauncherInitializer {
    private LauncherInitializer() {
    }

    public static void init(Launcher launcher) {
        if (ShortcutStore.INSTANCE.isOutdated()) {
            ShortcutStore.INSTANCE.saveDefaults();
        }
        ThemeManager.load();
    }
}
