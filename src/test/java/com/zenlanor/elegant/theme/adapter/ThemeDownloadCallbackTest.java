package com.zenlanor.elegant.theme.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.ResString;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** E7: tapping download fetches the theme file from the server; the callback saves and reports it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadCallbackTest {
    private static final byte[] THEME = "theme-bytes".getBytes();
    private final LinkedBlockingQueue<String> stats = new LinkedBlockingQueue<String>();
    private HttpServer server;
    private String base;
    private volatile int themeCode = 200;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/theme.amr", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(themeCode, themeCode == 200 ? THEME.length : -1);
                OutputStream out = ex.getResponseBody();
                if (themeCode == 200) {
                    out.write(THEME);
                }
                out.close();
            }
        });
        server.createContext("/client/theme/download.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                stats.add(ex.getRequestMethod() + " " + (s.hasNext() ? s.next() : ""));
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SettingsStore.FILE, Context.MODE_PRIVATE).edit()
                .putString(SettingsStore.KEY_API_BASE, base).commit();
        shadowOf(app).grantPermissions(com.yanzhenjie.permission.i.i);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ThemeInfoModel theme() {
        ThemeInfoModel m = new ThemeInfoModel();
        m.id = "42";
        m.packageName = "com.example.theme.one";
        m.name = "One";
        m.downloadUrl = base + "/theme.amr";
        m.downloadCount = "7";
        return m;
    }

    private void tapDownload(ThemeInfoModel m) {
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 1);
        List<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
        list.add(m);
        adapter.appendData(list);
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(IdRes.theme_list_column_left)
                .findViewById(IdRes.download_layout).performClick();
    }

    /** Runs the main looper until the store holds the package with that status (or 10 s pass). */
    private ThemeInfoModel awaitStored(String pkg, int status) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ThemeInfoModel t : ThemeDataStore.queryThemes(app, "packageName = ?", new String[]{pkg})) {
                if (t.status == status) {
                    return t;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void downloadSavesStatusTwoAndPostsStats() throws Exception {
        ThemeInfoModel m = theme();
        tapDownload(m);
        ThemeInfoModel stored = awaitStored(m.packageName, 2);
        assertNotNull("theme saved as downloaded", stored);
        File file = new File(stored.filePath);
        assertEquals(THEME.length, file.length());
        assertTrue(file.getName().endsWith(".amr"));
        String post = stats.poll(10, TimeUnit.SECONDS);
        assertNotNull("stats posted", post);
        assertTrue(post, post.startsWith("POST ") && post.contains("id=42") && post.contains("version=1.0"));
    }

    @Test
    public void failedDownloadDropsRecordAndWarns() throws Exception {
        themeCode = 404;
        ThemeInfoModel m = theme();
        tapDownload(m);
        assertEquals("marked downloading first", 3, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        for (int i = 0; i < 500 && !ThemeDataStore.queryThemes(app, null, null).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
        assertEquals(app.getString(ResString.txt_item_download_bottom_insufficient), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsToastAndDownloadsNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapDownload(theme());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(ResString.theme_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
    }
}
