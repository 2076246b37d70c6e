package com.zenlanor.cma.clauncher;

/**
 * Named thread that hands the config to writeLocaleConfig away from the caller's thread.
 */
final class WriteLocaleConfigThread extends Thread {

    WriteLocaleConfigThread(Launcher launcher, String name, LocaleConfig config) {
        super(name);
        this.launcher = launcher;
        this.config = config;
    }

    public final void run() {
        launcher.writeLocaleConfig(config);
    }

    final Launcher launcher;
    final LocaleConfig config;
}
