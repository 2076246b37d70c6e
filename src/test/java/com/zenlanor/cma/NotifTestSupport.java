package com.zenlanor.cma;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenlanor.cma.clauncher.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared by the notification and service tests: the launcher as home, waits, a local HTTP server. */
public final class NotifTestSupport {
    private NotifTestSupport() {
    }

    public static ActivityController<Launcher> startLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Lets work in flight on other threads finish, then runs what it posted. */
    public static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Serves fixed bodies by path on 127.0.0.1; hits counts the requests per path. */
    public static final class Server {
        public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
        public final Map<String, Integer> hits = new HashMap<String, Integer>();
        private final HttpServer http;

        public Server() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws java.io.IOException {
                    String path = ex.getRequestURI().getPath();
                    synchronized (hits) {
                        hits.put(path, hits.containsKey(path) ? hits.get(path) + 1 : 1);
                    }
                    byte[] body = bodies.get(path);
                    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    if (body != null) {
                        OutputStream out = ex.getResponseBody();
                        out.write(body);
                        out.close();
                    }
                    ex.close();
                }
            });
            http.start();
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort();
        }

        public int hits(String path) {
            synchronized (hits) {
                return hits.containsKey(path) ? hits.get(path) : 0;
            }
        }

        public void stop() {
            http.stop(0);
        }
    }
}
