// Stand-in for the live-effect renderer (flower, snow, snowman), which is not rebuilt: it only records
// which effect runs, so the launcher's live-effect choices can run.
package com.zenlanor.cma;

import java.util.HashMap;

/**
 * Keeps the live wallpaper names by key and which one is running. {@link #register} and
 * {@link #putParam} store the same value; {@link #sendEvent} and {@link #apply} start it.
 */
public class LiveWallpaperHelper {
    private static LiveWallpaperHelper sInstance;
    private static final HashMap<String, String> params = new HashMap<String, String>();

    private String running;

    public static synchronized LiveWallpaperHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LiveWallpaperHelper();
        }
        return sInstance;
    }

    /** Stores the live wallpaper name under the key. */
    public static void putParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    public static void register(String key, String value) {
        putParam(key, value);
    }

    public static String getParam(String key) {
        synchronized (params) {
            return params.get(key);
        }
    }

    /** Starts the live wallpaper stored under the key (nothing when none is stored). */
    public synchronized void apply(String key) {
        String name = getParam(key);
        if (name != null) {
            running = name;
        }
    }

    public void sendEvent(String key) {
        apply(key);
    }

    /** Stops the running live wallpaper; the stored names stay. */
    public synchronized void stop() {
        running = null;
    }

    /** Stops it and forgets every stored name. */
    public synchronized void clear() {
        running = null;
        synchronized (params) {
            params.clear();
        }
    }

    /** Name of the running live wallpaper, or null. */
    public synchronized String getRunning() {
        return running;
    }
}
