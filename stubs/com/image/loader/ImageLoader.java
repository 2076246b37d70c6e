// Stand-in for the image loader com.image.loader (with/load/into): fetches the URL with
// HttpURLConnection on a worker thread, decodes it with BitmapFactory and answers the callback on
// the main thread. The callback is held strongly until it has been answered.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the URL over HttpURLConnection on a new thread for each into call, then posts to the
 * main looper: onLoaded with the decoded bitmap, or onFailed on any exception, non-200 status or
 * body BitmapFactory cannot decode.
 */
public final class ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static final class Request {
        final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(final ImageCallback callback) {
            new Thread(new Runnable() {
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    MAIN.post(new Runnable() {
                        public void run() {
                            if (bitmap != null) {
                                callback.onLoaded(bitmap);
                            } else {
                                callback.onFailed();
                            }
                        }
                    });
                }
            }, "image-loader").start();
        }
    }

    static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
