// Stand-in for the in-house download library's key helper; the same key as com.f.a.c.a_2.a.
package com.download.core.util;

public final class DownloadKeyUtils {
    private DownloadKeyUtils() {
    }

    public static String generateKey(String url) {
        return com.f.a.c.a_2.a(url);
    }
}
