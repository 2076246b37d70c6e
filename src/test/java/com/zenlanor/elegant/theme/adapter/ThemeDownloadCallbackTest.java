/*
 * Robolectric tests of the download button in ThemeListAdapter against a local HttpServer. The
 * server handles two kinds of request. Posts to /client/theme/download.do are recorded in stats
 * and answered 200 with no body. Any other path serves the theme file: five bytes when themeCode
 * is 200, otherwise an empty answer with that code. setUp writes the server's address into the
 * settings as the API base so the stats post reaches it. The download runs off the main thread, so
 * the tests poll the store through await.
 */
package com.zenlanor.elegant.theme.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.*;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.SettingsStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

/** E7: a tap on download fetches the theme from the server; the callback saves it and posts the stats. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadCallbackTest {
    /**
     * Filled on the server's thread and read by the test with a timeout, so a blocking queue hands
     * the line over.
     */
    private final LinkedBlockingQueue<String> stats = new LinkedBlockingQueue<String>();
    private HttpServer server;
    private String base;
    /**
     * Volatile because the handler reads it on the server's thread. A test sets it before
     * tapDownload.
     */
    private volatile int themeCode = 200;
    private Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (ex.getRequestURI().getPath().equals("/client/theme/download.do")) {
                    // Only the first line of the body is kept, so the form fields the test checks
                    // must be on that line.
                    stats.add(ex.getRequestMethod() + " " + new Scanner(ex.getRequestBody()).nextLine());
                    ex.sendResponseHeaders(200, -1);
                } else {
                    // A length of 5 matches "THEME" and must be sent before the body is written. A
                    // length of -1 means no body, so for other codes the empty write adds nothing.
                    ex.sendResponseHeaders(themeCode, themeCode == 200 ? 5 : -1);
                    ex.getResponseBody().write(themeCode == 200 ? "THEME".getBytes() : new byte[0]);
                }
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit() writes synchronously, so the address is stored before any tap reads it.
        app.getSharedPreferences(SettingsStore.FILE, 0).edit().putString(SettingsStore.KEY_API_BASE, base).commit();
        shadowOf(app).grantPermissions(com.yanzhenjie.permission.i.i);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds one theme with id 42 whose download URL points at the local server. It renders row 0
     * and clicks the download area in the row's left column, which holds the first item.
     */
    private void tapDownload() {
        ThemeInfoModel m = new ThemeInfoModel();
        m.id = "42";
        m.packageName = "com.example.theme.one";
        m.downloadUrl = base + "/theme.amr";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 1);
        adapter.appendData(Collections.singletonList(m));
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.theme_list_column_left)
                .findViewById(R.id.download_layout).performClick();
    }

    /** Runs the main looper until the store holds no theme or one with the status (at most 10 s). */
    private ArrayList<ThemeInfoModel> await(int status) throws InterruptedException {
        ArrayList<ThemeInfoModel> stored = null;
        // 500 rounds with a 20 ms sleep give the roughly 10 s limit. idle() runs the tasks the
        // download has posted to the main looper. The loop stops when every stored record has the
        // status, which an empty store also satisfies (0 == 0). On timeout the last query is
        // returned.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            stored = ThemeDataStore.queryThemes(app, "status = ?", new String[]{"" + status});
            if (stored.size() == ThemeDataStore.queryThemes(app, null, null).size()) {
                break;
            }
            Thread.sleep(20);
        }
        return stored;
    }

    @Test
    public void downloadSavesStatusTwoAndPostsStats() throws Exception {
        tapDownload();
        ThemeInfoModel stored = await(2).get(0);
        assertEquals(2, stored.status);
        // Five bytes on disk are the server's "THEME" body.
        assertEquals(5, new File(stored.filePath).length());
        String post = stats.poll(10, TimeUnit.SECONDS);
        // The stats post must be a POST whose first body line carries id=42 and version=1.0.
        assertTrue(post, post.startsWith("POST ") && post.contains("id=42") && post.contains("version=1.0"));
    }

    @Test
    public void failedDownloadDropsRecordAndWarns() throws Exception {
        themeCode = 404;
        tapDownload();
        // Straight after the tap, before the looper runs, the record already exists with status 3.
        assertEquals("downloading", 3, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        // The empty store ends await, and the status-2 query on it is empty, so this checks the
        // record was removed.
        assertTrue(await(2).isEmpty());
        assertEquals(app.getString(R.string.txt_item_download_bottom_insufficient), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsToastAndDownloadsNothing() {
        // With no active network the tap is refused before any record is saved.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapDownload();
        assertEquals(app.getString(R.string.theme_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
    }
}
