/*
 * Sends statistics to the server as a url-encoded form POST. The address is resolved and the body
 * encoded on the calling thread; then a new named thread per call sends the request and logs the
 * response code. Failures are only logged, so callers get no result or error back.
 */
package com.zenlanor.elegant.report;

import android.content.Context;
import android.util.Log;

import com.zenlanor.elegant.util.SettingsStore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Posts statistics as a form to the store's server (base URL from SettingsStore), off the calling thread. */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void post(Context context, String url, HashMap<String, String> params) {
        // Both values are resolved and encoded before the thread starts, so the thread reads only
        // these two final values and later changes to params do not reach the request.
        final String target = SettingsStore.getInstance().resolveUrl(url);
        final byte[] body = encode(params);
        new Thread("StatsReporter") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    // Allows 15 seconds each for connecting and for waiting on the response, so a
                    // stalled server ends the thread with an IOException instead of holding it.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    // getResponseCode sends the request and waits for the status line; the code is
                    // only logged.
                    Log.d("StatsReporter", target + " -> " + conn.getResponseCode());
                } catch (IOException e) {
                    Log.w("StatsReporter", "post failed: " + target, e);
                } finally {
                    if (conn != null) {
                        // Runs after success and failure alike, releasing the connection.
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Builds key=value pairs joined by '&', with each side URL-encoded in UTF-8 and a null value
     * sent as empty. For example, {q: "a b", t: null} gives "q=a+b&t=", with pair order following
     * the map's iteration. An empty map gives an empty body.
     */
    private static byte[] encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }
}
