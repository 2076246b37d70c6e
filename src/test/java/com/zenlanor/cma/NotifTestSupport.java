/*
 * Provides helpers for Robolectric notification tests. notifications gives the shadow of the app's
 * NotificationManager. The wait methods alternate real sleeps with draining the main looper, so
 * work that background threads post there gets to run. Server serves fixed byte bodies by path on
 * a free loopback port and counts hits per path.
 */
package com.zenlanor.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.*;
import android.os.Looper;
import com.sun.net.httpserver.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Waits and a local HTTP server for the notification and service tests. */
public final class NotifTestSupport {
    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the main looper (other threads post to it) until n notifications are up. */
    public static boolean waitForNotifications(int n) throws Exception {
        // Polls at most 200 times at 25 ms each, about 5 seconds, and stops early once n
        // notifications are posted.
        for (int i = 0; i < 200 && notifications().size() < n; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Settles even after reaching n, so a late extra notification pushes the count past n and
        // the result is false.
        settle();
        return notifications().size() == n;
    }

    public static void settle() throws Exception {
        // The fixed 300 ms pause gives background threads time to post their work before the
        // looper is drained once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bodies by path on 127.0.0.1 (else 404); hits counts requests per path. */
    public static final class Server implements HttpHandler {
        public final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
        public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
        private final HttpServer http;

        public Server() throws Exception {
            // Port 0 makes the system pick a free port; url reads the chosen port back.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this);
            http.start();
        }

        public void handle(HttpExchange ex) throws java.io.IOException {
            // Counted before the body lookup, so requests for missing paths are counted too.
            hits.merge(ex.getRequestURI().getPath(), 1, Integer::sum);
            byte[] body = bodies.get(ex.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no body follows, which the 404 case needs.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            // Closing the exchange ends the response, so the client is not left waiting.
            ex.close();
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort();
        }

        public void stop() {
            http.stop(0);
        }
    }
}
