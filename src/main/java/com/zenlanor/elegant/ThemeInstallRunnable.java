/*
 * Starts installing a theme: marks the model with status 3, points its resources at a file under
 * the theme resource directory, and saves it. It then downloads into that path on a new thread
 * that reports to the listener.
 */
package com.zenlanor.elegant;

import android.app.Activity;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.DownloadListener;
import com.zenlanor.elegant.download.ThemeDownloader;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.io.File;

final class ThemeInstallRunnable implements Runnable {
    final Activity activity;
    final ThemeInfoModel model;
    final DownloadListener listener;

    ThemeInstallRunnable(Activity activity, ThemeInfoModel model, DownloadListener listener) {
        this.activity = activity;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Set before saving so the stored record carries it.
        model.status = 3;

        String sdpath = AppLauncherHelper.getThemeResourceDir(activity, ".ThemeResources");
        final String resourcesPath = sdpath + File.separator + model.resourceName;
        AppLauncherHelper.applyResourcePath(model, resourcesPath);
        // saved with its path: a list that takes its states from the store keeps it
        ThemeDataStore.saveTheme(activity, model);

        // prepare runs on the calling thread, before the download thread exists.
        ThemeDownloader.prepare();
        new Thread() {
            public void run() {
                ThemeDownloader.startDownload(model.name, model.downloadUrl, resourcesPath, listener);
            }
        }.start();
    }
}
