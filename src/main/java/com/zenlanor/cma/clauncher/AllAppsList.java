package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The installed apps that have a launcher activity, as last read from the package manager. */
public class AllAppsList {
    private static final ArrayList<ApplicationEntry> sApps = new ArrayList<ApplicationEntry>();

    /** Reads the apps again; the launcher itself is left out (its other entries, as the game centre, stay). */
    public static List<ApplicationEntry> load(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<ApplicationEntry> apps = new ArrayList<ApplicationEntry>();
        for (ResolveInfo ri : infos) {
            if (ri.activityInfo == null || Launcher.class.getName().equals(ri.activityInfo.name)) {
                continue;
            }
            ComponentName c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            CharSequence label = ri.loadLabel(pm);
            apps.add(new ApplicationEntry(c, label != null ? label : ri.activityInfo.name));
        }
        Collections.sort(apps, LauncherModel.APP_COMPARATOR);
        synchronized (sApps) {
            sApps.clear();
            sApps.addAll(apps);
        }
        return apps;
    }

    /** A copy of the list, so callers may iterate it while it is reloaded. */
    public static List getAll() {
        synchronized (sApps) {
            return new ArrayList<ApplicationEntry>(sApps);
        }
    }

    public static ApplicationEntry find(ComponentName c) {
        synchronized (sApps) {
            for (ApplicationEntry e : sApps) {
                if (e.componentName.equals(c)) {
                    return e;
                }
            }
        }
        return null;
    }
}
