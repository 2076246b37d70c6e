package com.zenlanor.elegant;

/** The store's singleton under the name My Themes uses: it is GsonHolder's instance. */
public final class ThemeManager {
    private ThemeManager() {
    }

    public static GsonHolder getInstance() {
        return GsonHolder.getInstance();
    }
}
