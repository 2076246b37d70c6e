package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.zenlanor.cma.shortcuts.ShortcutStore;

import java.util.ArrayList;
import java.util.HashMap;

/** App icons by component, as the theme or icon pack draws them. Writers lock {@link #entries}. */
public class AppIconCache {

    public static class Entry {
        public Bitmap icon;
        /** Set when the icon must be loaded again (theme or icon pack changed). */
        public boolean stale;
    }

    public final HashMap<ComponentName, Entry> entries = new HashMap<ComponentName, Entry>();
    private final Context context;

    public AppIconCache(Context context) {
        this.context = context;
    }

    public Bitmap getIcon(ComponentName c) {
        synchronized (entries) {
            Entry e = entries.get(c);
            if (e == null) {
                e = new Entry();
                entries.put(c, e);
            }
            if (e.icon == null || e.stale) {
                e.icon = IconUtils.loadIcon(context, c, ShortcutStore.INSTANCE);
                e.stale = false;
            }
            return e.icon;
        }
    }

    /** Flags every cached icon stale, under the map's lock, for the next {@link #reload}. */
    public void markAllStale() {
        synchronized (entries) {
            for (Entry e : entries.values()) {
                e.stale = true;
            }
        }
    }

    /** Loads every stale icon again; entries whose app is gone are dropped. */
    public void reload(ShortcutStore store) {
        ArrayList<ComponentName> stale = new ArrayList<ComponentName>();
        synchronized (entries) {
            for (ComponentName c : entries.keySet()) {
                if (entries.get(c).stale) {
                    stale.add(c);
                }
            }
        }
        for (ComponentName c : stale) {
            Bitmap b = IconUtils.loadIcon(context, c, store);
            synchronized (entries) {
                if (b == null) {
                    entries.remove(c);
                } else if (entries.containsKey(c)) {
                    entries.get(c).icon = b;
                    entries.get(c).stale = false;
                }
            }
        }
    }

    public void remove(String packageName) {
        synchronized (entries) {
            ArrayList<ComponentName> gone = new ArrayList<ComponentName>();
            for (ComponentName c : entries.keySet()) {
                if (c.getPackageName().equals(packageName)) {
                    gone.add(c);
                }
            }
            for (ComponentName c : gone) {
                entries.remove(c);
            }
        }
    }
}
