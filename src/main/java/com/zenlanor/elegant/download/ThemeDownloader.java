/*
 * Downloads a URL to a file, blocking the calling thread, by streaming into a .part file and
 * renaming it into place once complete. startDownload adds a system notification and reports
 * progress, completion or failure to a listener through a main-thread handler; fetch does neither
 * and returns only success. prepare must create that handler before any event is posted, which
 * startDownload does itself.
 */
package com.zenlanor.elegant.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.download.core.util.DownloadKeyUtils;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.download.core.DownLoadNotify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP, on the calling thread, with a progress notification.
 * The listener hears of it on the main thread, with the URL's download key as downloadId.
 */
public final class ThemeDownloader {
    /** Error code when the connection or the file fails (HTTP errors give their status code). */
    public static final int ERROR_IO = -1;
    private static Handler handler;

    private ThemeDownloader() {
    }

    /**
     * Synchronized so that concurrent first calls create one handler.
     */
    public static synchronized void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void startDownload(String title, String url, String destPath, DownloadListener listener) {
        prepare();
        String key = DownloadKeyUtils.generateKey(url);
        DownLoadNotify.showDownloadStart(LauncherApplication.getInstance(), key, title);
        File dest = new File(destPath);
        int code = copy(url, dest, key, listener);
        if (code == HttpURLConnection.HTTP_OK) {
            DownLoadNotify.cancelDownload(url);
            post(listener, 1, 0, 0, 0, key, dest);
        } else {
            DownLoadNotify.showDownloadFailure(key);
            post(listener, 2, code, 0, 0, key, null);
        }
    }

    /** Downloads without notification or listener (e.g. thumbnails); true when the file is there. */
    public static boolean fetch(String url, File dest) {
        // No key and no listener, so copy posts nothing and the handler need not exist.
        return copy(url, dest, null, null) == HttpURLConnection.HTTP_OK;
    }

    /** Writes through dest.part; returns 200, the HTTP status, or ERROR_IO. With a key, reports progress. */
    private static int copy(String url, File dest, String key, DownloadListener listener) {
        // The file is built under dest.part and renamed only after a full read, so dest never
        // holds a partial download.
        File part = new File(dest.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A non-200 status is returned as it is, before any file is touched.
                return code;
            }
            // -1 when the server sends no length, in which case percent stays 0.
            long total = conn.getContentLength();
            File dir = dest.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return ERROR_IO;
            }
            long start = SystemClock.elapsedRealtime();
            long done = 0;
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reporting only when the whole percent changes caps progress events at about
                    // 101; with an unknown length only one is sent.
                    if (key != null && percent != lastPercent) {
                        lastPercent = percent;
                        // Speed in bytes per second from elapsed milliseconds, kept at least 1 to
                        // avoid division by zero; e.g. 2,000,000 bytes after 4000 ms gives
                        // 500,000.
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                        post(listener, 0, done, total, done * 1000 / elapsed, key, null);
                        DownLoadNotify.updateProgress(key, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // && binds tighter than ||: an existing dest that cannot be deleted fails at once;
            // otherwise the rename decides.
            if (dest.exists() && !dest.delete() || !part.renameTo(dest)) {
                return ERROR_IO;
            }
            return HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // A connection, read or write failure drops the partial file.
            part.delete();
            return ERROR_IO;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** what: 0 progress, 1 complete, 2 error then failed (done = error code). */
    private static void post(final DownloadListener listener, final int what, final long done, final long total,
                             final long speed, final String key, final File file) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onProgress(done, total, speed, key);
                } else if (what == 1) {
                    listener.onComplete(file, key);
                } else {
                    // For an error, done carries the code (HTTP status or ERROR_IO), and onError
                    // and onFailed both get it, in that order, in one main-thread task.
                    listener.onError((int) done, key);
                    listener.onFailed((int) done, key);
                }
            }
        });
    }
}
