package com.zenlanor.cma.clauncher.menu.bitmapfun;

/** SdkVersions under the name PrivacyView uses. */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean isKitKatOrLater() {
        return SdkVersions.supportsTranslucentNavigation();
    }
}
