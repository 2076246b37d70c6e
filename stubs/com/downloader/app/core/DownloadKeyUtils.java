// Stand-in for the in-house downloader's key helper; the same key as com.f.a.c.a_2.a.
package com.downloader.app.core;

public final class DownloadKeyUtils {
    private DownloadKeyUtils() {
    }

    public static String normalizeKey(String key) {
        return com.f.a.c.a_2.a(key);
    }
}
