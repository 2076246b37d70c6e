package com.zenlanor.cma.clauncher.feature;

import android.os.Build;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.menu.bitmapfun.SdkVersions;

/** What this device and build can do. */
public class FeatureChecker {
    private FeatureChecker() {
    }

    public static boolean isTranslucentNavigation() {
        return SdkVersions.supportsTranslucentNavigation();
    }

    /** Rating needs a store app that opens market:// links. */
    public static boolean canShowRating() {
        LauncherApplication app = LauncherApplication.getInstance();
        return app != null
                && AppUtils.canResolveUri(app, "market://details?id=" + app.getPackageName());
    }

    /** False when animations are turned off in the system settings. */
    public static boolean isAnimationEnabled() {
        return android.animation.ValueAnimator.areAnimatorsEnabled();
    }

    /** Hardware layers for animated views. */
    public static boolean isEnabled() {
        return isHoneycombOrLater();
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Notification channels (API 26). */
    public static boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
