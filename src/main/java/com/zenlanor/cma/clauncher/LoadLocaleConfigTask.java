package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;

/**
 * Async task that fills a new LocaleConfig in the background through readLocaleConfig, then on the
 * main thread stores it in the static Launcher.localeConfig and calls updateLocaleConfig.
 */
final class LoadLocaleConfigTask extends AsyncTask {

    LoadLocaleConfigTask(Launcher launcher) {
        this.launcher = launcher;
    }

    protected final Object doInBackground(Object[] params) {
        LocaleConfig result = new LocaleConfig();
        launcher.readLocaleConfig(result);
        return result;
    }

    protected final void onPostExecute(Object config) {
        Launcher.localeConfig = (LocaleConfig) config;
        launcher.updateLocaleConfig();
    }

    final Launcher launcher;
}
