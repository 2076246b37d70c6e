package com.zenlanor.cma.clauncher;

/**
 * Named thread that hands the config to writeLocaleConfig away from the caller's thread.
 */
final class Launcher$6 extends Thread {

    Launcher$6(Launcher launcher, String s, LocaleConfig config) {
        super(s);
        this.launcher = launcher;
        this.config = config;
    }

    public final void run() {
        Launcher.writeLocaleConfig(launcher, config);
    }

    final Launcher launcher;
    final LocaleConfig config;
}
