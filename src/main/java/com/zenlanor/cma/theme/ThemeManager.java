package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenlanor.cma.clauncher.LauncherApplication;

/** The theme in use, saved across restarts, and its opened resources. */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private static ThemeSource current;
    private static ThemeResources resources;
    private static boolean resourcesTried;
    /** The process the cached state belongs to. */
    private static LauncherApplication owner;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    private static synchronized LauncherApplication checkOwner() {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != owner) {
            owner = app;
            current = null;
            resources = null;
            resourcesTried = false;
        }
        return app;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    /** The applied theme; {@link ThemeSource#NONE} (id -1) before any. */
    public static synchronized ThemeSource getCurrentTheme() {
        LauncherApplication app = checkOwner();
        if (current == null) {
            current = ThemeSource.NONE;
            if (app != null) {
                SharedPreferences p = prefs(app);
                int id = p.getInt("theme_id", ThemeSource.ID_NONE);
                String pkg = p.getString("theme_package", null);
                if (id == ThemeSource.ID_PACKAGE && pkg != null) {
                    current = new PackageThemeSource(pkg);
                } else if (id == ThemeSource.ID_DEFAULT) {
                    current = ThemeSource.DEFAULT;
                }
            }
        }
        return current;
    }

    /** Opens the current theme's resources once; a theme package that is gone leaves none. */
    public static synchronized void load() {
        LauncherApplication app = checkOwner();
        if (resourcesTried || app == null) {
            return;
        }
        resourcesTried = true;
        try {
            resources = getCurrentTheme().open(app);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ThemeManager", "theme package gone", e);
        }
    }

    /** The current theme's resources, or null for the built-in theme. */
    public static synchronized ThemeResources getThemeResources() {
        checkOwner();
        return resources;
    }

    /**
     * Makes a theme current and saves it. Its resources are opened first, so a theme package
     * that is not installed throws and the current theme stays.
     */
    public static void setCurrentTheme(Context context, ThemeSource source)
            throws PackageManager.NameNotFoundException {
        ThemeResources res = source.open(context);
        synchronized (ThemeManager.class) {
            checkOwner();
            current = source;
            resources = res;
            resourcesTried = true;
        }
        prefs(context).edit().putInt("theme_id", source.getId())
                .putString("theme_package", source instanceof PackageThemeSource
                        ? ((PackageThemeSource) source).getThemeName() : null)
                .commit();
    }
}
