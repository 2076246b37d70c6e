/*
 * Fetches a theme thumbnail in the background, with at most one download running per target file
 * at a time.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.download.ThemeDownloader;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Downloads a theme's thumbnail URL into the file, then has My Themes redraw. */
final class ThumbnailDownloadThread extends Thread {
    /**
     * Shared by all instances, this set holds the file paths being downloaded right now; it is
     * synchronized because many threads add and remove paths.
     */
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<String>());

    final MyThemes activity;
    final ThemeInfoModel theme;
    final File file;

    ThumbnailDownloadThread(MyThemes activity, ThemeInfoModel theme, File file) {
        this.activity = activity;
        this.theme = theme;
        this.file = file;
    }

    @Override
    public void run() {
        String url = theme.thumbnail;
        // Only URLs starting with http (so https too) are fetched. add returns false when another
        // thread is already downloading this path, so the duplicate returns at once.
        if (url == null || !url.startsWith("http") || !RUNNING.add(file.getPath())) {
            return;
        }
        try {
            if (ThemeDownloader.fetch(url, file) && activity.handler != null) {
                activity.handler.sendEmptyMessage(ThemesHandler.THUMBNAIL);
            }
        } finally {
            // Removed in finally so a failed or throwing fetch does not block later attempts for
            // this file.
            RUNNING.remove(file.getPath());
        }
    }
}
