package com.zenlanor.cma.clauncher.menu.bitmapfun;

import android.os.Build;

/** Platform versions that features depend on. */
public final class SdkVersions {
    private SdkVersions() {
    }

    /** KitKat (API 19) brought the translucent navigation bar. */
    public static boolean supportsTranslucentNavigation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
