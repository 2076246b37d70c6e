package com.zenlanor.cma.receiver;

import android.content.Intent;
import android.content.IntentFilter;

import com.zenlanor.cma.clauncher.Launcher;

/** Hears packages added and removed while the launcher runs (see PackageChangeReceiver). */
public final class PackageWatcher {
    private static PackageWatcher current;
    final Launcher launcher;
    private final PackageChangeReceiver receiver;

    private PackageWatcher(Launcher launcher) {
        this.launcher = launcher;
        this.receiver = new PackageChangeReceiver(this, (byte) 0);
    }

    /** Registers the receiver with the launcher, replacing an earlier registration. */
    public static synchronized void watch(Launcher launcher) {
        if (current != null) {
            stop(current.launcher);
        }
        current = new PackageWatcher(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        launcher.registerReceiver(current.receiver, filter);
    }

    /** Unregisters the receiver if this launcher registered it. */
    public static synchronized void stop(Launcher launcher) {
        if (current != null && current.launcher == launcher) {
            try {
                current.launcher.unregisterReceiver(current.receiver);
            } catch (IllegalArgumentException ignored) {
            }
            current = null;
        }
    }
}
