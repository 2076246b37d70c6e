/*
 * Singleton store that maps launcher shortcut names to an app component, kept in the "configs"
 * preferences as a "package,class" string. init must run before any other method because it sets
 * the preferences, the shared editor and the context. saveDefaults writes the fixed entries, fills
 * each role from the installed apps and marks the data as version 1. isOutdated tells callers when
 * to do that again. getEntry and findShortcutName read entries by name or in reverse, by
 * component.
 */
package com.zenlanor.cma.shortcuts;

import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.ArrayList;

public enum ShortcutStore {
    INSTANCE;

    private final String prefsName = "configs";
    private final String separator = ",";
    /**
     * The editor is created once in init and shared by every save method. Each commit writes
     * everything put since the previous one.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    /** The roles findShortcutName reads, each with the standard action or launcher category of its app. */
    private static final String[][] ROLES = {{"dial", Intent.ACTION_DIAL},
            {"people", Intent.CATEGORY_APP_CONTACTS}, {"mms", Intent.CATEGORY_APP_MESSAGING},
            {"browser", Intent.CATEGORY_APP_BROWSER}, {"camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA},
            {"gallery", Intent.CATEGORY_APP_GALLERY}, {"music", Intent.CATEGORY_APP_MUSIC},
            {"setting", Settings.ACTION_SETTINGS}, {"calculator", Intent.CATEGORY_APP_CALCULATOR},
            {"clock", AlarmClock.ACTION_SHOW_ALARMS}, {"download", DownloadManager.ACTION_VIEW_DOWNLOADS},
            {"calendar", Intent.CATEGORY_APP_CALENDAR}, {"email", Intent.CATEGORY_APP_EMAIL},
            {"search", SearchManager.INTENT_ACTION_GLOBAL_SEARCH}, {"market", Intent.CATEGORY_APP_MARKET}};

    private final String manufacturerKey = "manufacturer";
    private final String versionKey = "version";

    public final void init(final Context context) {
        this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.context = context;
    }

    public final void saveDefaults() {
        // The capacity is only a hint; the list holds the two fixed entries below.
        ArrayList<ShortcutInfo> defaults = new ArrayList(38);

        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.name = "wallpaper";
        shortcutInfo.pkg = "com.phone.ulauncher.pro.no.ad";
        shortcutInfo.cls = "com.zenlanor.cma.beauty.center.WallpaperCmaActivity";
        defaults.add(shortcutInfo);

        shortcutInfo = new ShortcutInfo();
        shortcutInfo.name = "boutique";
        shortcutInfo.pkg = "com.phone.ulauncher.pro.no.ad";
        shortcutInfo.cls = "com.zenlanor.cma.ads.easteregg.EasterEggActivity";
        defaults.add(shortcutInfo);

        for (final ShortcutInfo item : defaults) {
            // Each entry is stored as package, separator, class; getEntry splits on that same
            // separator.
            editor.putString(item.name, item.pkg + separator + item.cls);
        }

        // Roles are saved before the version, and each role save commits on its own. The version
        // is written last, so isOutdated stays true until that final commit.
        saveRoles();
        // isOutdated compares against this same value 1.
        editor.putInt(versionKey, 1);
        this.editor.commit();
    }

    /** Saves each role as the launcher activity of the first installed app that answers it. */
    private void saveRoles() {
        PackageManager pm = context.getPackageManager();
        for (String[] role : ROLES) {
            // For a category, ACTION_MAIN plus the category finds launcher-style activities, and
            // the resolved activity itself is saved. For an action, the matching app's launcher
            // activity is saved instead. An app with no launch intent is passed over.
            boolean category = role[1].contains(".category.");
            Intent intent = category ? new Intent(Intent.ACTION_MAIN).addCategory(role[1]) : new Intent(role[1]);
            for (ResolveInfo r : pm.queryIntentActivities(intent, 0)) {
                Intent launch = pm.getLaunchIntentForPackage(r.activityInfo.packageName);
                ComponentName c = category ? new ComponentName(r.activityInfo.packageName, r.activityInfo.name)
                        : launch != null ? launch.getComponent() : null;
                if (c != null) {
                    saveEntryWithManufacturer(role[0], c.getPackageName(), c.getClassName());
                    // Only the first app in the query order that yields a component is kept for
                    // each role. A role no installed app answers is left unset.
                    break;
                }
            }
        }
    }

    public final void saveEntry(final String key, final String pkg, final String cls) {
        this.editor.putString(key, pkg + separator + cls);
        this.editor.commit();
    }

    public final boolean isOutdated() {
        // A missing version reads as -1, so a store never filled is outdated.
        return prefs.getInt(versionKey, -1) != 1;
    }

    public final ShortcutInfo getEntry(final String key) {
        // The "n/a" default marks a missing key, compared without regard to case.
        final String info = this.prefs.getString(key, "n/a");
        if (info.equalsIgnoreCase("n/a")) {
            return null;
        }
        final String[] split = info.split(this.separator);
        final ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.name = key;
        shortcutInfo.pkg = split[0];
        shortcutInfo.cls = split[1];
        return shortcutInfo;
    }


    /**
     * Same as saveEntry, and it also records the device manufacturer under one shared key that
     * each call overwrites.
     */
    public final void saveEntryWithManufacturer(final String key, final String pkg, final String cls) {
        this.editor.putString(key, pkg + separator + cls);
        this.editor.putString(manufacturerKey, Build.MANUFACTURER);
        this.editor.commit();
    }

    /**
     * Reverse lookup: returns the name of the first entry whose package and class both match,
     * ignoring case, or null. Only the keys read below are searched. The keys "video" and
     * "beautify" are not in ROLES, so they are found only if saveEntry stored them.
     */
    public final String findShortcutName(final String pkg, final String cls) {
        if (pkg == null || cls == null)
            return null;

        ArrayList<ShortcutInfo> all = new ArrayList<>(15);
        ShortcutInfo t;
        t = INSTANCE.getEntry("dial"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("people"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("mms"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("browser"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("camera"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("gallery"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("music"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("setting"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("calculator"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("clock"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("download"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("calendar"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("email"); if (t != null) { all.add(t); }

        t = INSTANCE.getEntry("search"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("video"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("beautify"); if (t != null) { all.add(t); }
        t = INSTANCE.getEntry("market"); if (t != null) { all.add(t); }

        for (int i = 0; i < all.size(); i++) {
            ShortcutInfo s = all.get(i);
            if (pkg.equalsIgnoreCase(s.pkg) && cls.equalsIgnoreCase(s.cls))
                return s.name;
        }

        return null;
    }

    /**
     * True only for an AppInfo whose type is exactly "allapp"; any other object, including null,
     * gives false.
     */
    public static boolean isAllAppItem(Object item) {
        return item instanceof AppInfo && "allapp".equals(((AppInfo)item).type);
    }
}
