/*
 * Robolectric tests of the online store screen, ThemeActivity. They cover its three-tab indicator,
 * the red dot shown once a day, the country list taken from onResponse, the download bubble, back
 * and the missing-storage exit. They also cover each tab's three-column grid, built from
 * ThemeManager's catalogue, ThemeDataStore records and archive files in the download directory.
 * setUp marks external storage as mounted before each test, and joinLoads waits for load threads
 * after it. The two download tests serve archives from a local HttpServer on a free port, whose
 * address they write to SettingsStore's API base. Each holds the archive on a CountDownLatch, so
 * the in-progress state can be checked before the download ends.
 */
package com.zenlanor.elegant.theme;

import com.phone.ulauncher.pro.no.ad.R;
import static com.zenlanor.elegant.StoreThemes.confirm;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.*;
import com.zenlanor.cma.clauncher.CellLayoutChildren;
import com.zenlanor.cma.clauncher.ItemInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.StoreThemes;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.download.core.util.DownloadKeyUtils;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.util.SettingsStore;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

/** E3: the online store's tabs, red dots, country list, bubble, My Themes button, back; E6 its grid. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    /**
     * Robolectric's application for the current test, shared by all helpers and preference edits
     * here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * withoutStorageItWarnsAndCloses overrides this with MEDIA_REMOVED before it builds the
     * screen.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Idles the main looper after setup so that work posted during creation, such as the tabs'
     * grid loads, has run before any assertion.
     */
    private ThemeActivity start(int subTab) {
        Intent intent = new Intent(app, ThemeActivity.class).putExtra("sub_currentTab", subTab);
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
     * That is the red dot next to the second tab's title.
     */
    private static boolean dot(ThemeActivity a) {
        return ((TextView) a.tabIndicator.getChildAt(1)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void tabsWithRedDotOncePerDayUntilOpened() {
        // The first visit shows the dot. Opening tab 1 clears it, and a later start on tab 2 still
        // shows none because the visit was recorded.
        ThemeActivity a = start(0);
        assertEquals(3, a.tabIndicator.getChildCount());
        assertTrue(dot(a));
        a.tabIndicator.getChildAt(1).performClick();
        assertEquals(1, a.getCurrentTab());
        assertFalse(dot(a));
        a = start(2);
        assertFalse(dot(a));
        assertEquals(2, a.tabPager.getCurrentItem());

        // Backdating the last visit by 26 hours, more than a day, must bring the dot back.
        app.getSharedPreferences("latest_theme_list", 0).edit()
                .putLong("last_enter_theme_time", System.currentTimeMillis() - 26 * 3600 * 1000L).commit();
        assertTrue(dot(start(0)));
    }

    @Test
    public void countryListIsSavedOnlyWhenTheResponseHasOne() throws Exception {
        ThemeActivity a = start(0);
        // Only the first response carries a non-empty list. A missing list and an empty array must
        // leave the saved JSON text unchanged.
        a.onResponse(new JSONObject("{\"data\":{\"countryList\":[\"DE\",\"FR\"]}}"));
        a.onResponse(new JSONObject("{\"data\":{}}"));
        a.onResponse(new JSONObject("{\"data\":{\"countryList\":[]}}"));
        assertEquals("[\"DE\",\"FR\"]", app.getSharedPreferences("theme_country", 0).getString("country_list", ""));
    }

    @Test
    public void bubbleCountsDownloadsUntilMyThemesIsOpened() {
        // The stored set "a,b" has two comma-separated entries, so the bubble shows "2". Opening
        // My Themes hides it and starts for a result with request code 291.
        app.getSharedPreferences("downLoadBubble", 0).edit().putString("downBubbleSet_theme", "a,b").commit();
        ThemeActivity a = start(0);
        TextView bubble = (TextView) a.findViewById(R.id.tv_bubble_download);
        assertEquals("2", bubble.getText().toString());
        a.findViewById(R.id.iv_local_themes).performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(291, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backGoesToTheLauncher() {
        ThemeActivity a = start(0);
        // Back must start the launcher and finish the store, not just return to the previous
        // activity.
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageItWarnsAndCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ThemeActivity a = start(0);
        assertEquals(app.getString(R.string.SdCard_Notexisting), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * Creates an empty file at download dir/.ThemeResources/packageName/key(downloadUrl).amr. That
     * is where the store finds a local copy for the model. mkdirs' result is ignored, and opening
     * then closing the stream leaves a zero-byte file.
     */
    private File themeFile(ThemeInfoModel m) throws Exception {
        File dir = new File(AppLauncherHelper.getDownloadDir(app, ".ThemeResources"), m.packageName);
        dir.mkdirs();
        File file = new File(dir, DownloadKeyUtils.generateKey(m.downloadUrl) + ".amr");
        new FileOutputStream(file).close();
        return file;
    }

    /**
     * Grid index i sits in row i / 3, column i % 3. For example, i = 4 is row 1, centre column. A
     * null convertView makes the adapter inflate a fresh row from its current models.
     */
    private static View cell(ThemeActivity a, int tab, int i) {
        ListView list = (ListView) a.fragments[tab].getView().findViewById(R.id.lv_store_list);
        return list.getAdapter().getView(i / 3, null, list).findViewById(i % 3 == 0 ? R.id.theme_list_column_left
                : i % 3 == 1 ? R.id.theme_list_column_center : R.id.theme_list_column_right);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** E6: the grid of the picks tab. */
    @Test
    public void picksShowThreeARowAndTapsPreviewTakeLocalFileAndApply() throws Exception {
        // Catalogue entry 3 becomes a saved download with status 2 and a file. Entry 1 gets only a
        // file and no record, so the grid's download area must take that file instead of
        // downloading.
        List<ThemeInfoModel> themes = ThemeManager.getInstance().loadCatalogue(app, false);
        ThemeInfoModel done = themes.get(3);
        done.status = 2;
        done.filePath = themeFile(done).getPath();
        ThemeDataStore.saveTheme(app, done);
        themeFile(themes.get(1));
        ThemeActivity a = start(0);
        ListView list = (ListView) a.fragments[0].getView().findViewById(R.id.lv_store_list);
        // Two rows with row 1's centre column invisible means the last row is not full and its
        // empty columns are hidden.
        assertEquals(2, list.getAdapter().getCount());
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, row1.findViewById(R.id.theme_list_column_center).getVisibility());

        // The frame opens the preview with that cell's model. The download area of cell 1 must
        // store a status 2 record straight from the existing file.
        cell(a, 0, 0).findViewById(R.id.theme_frame).performClick();
        assertEquals(themes.get(0), shadowOf(a).getNextStartedActivity().getParcelableExtra("theme_info"));

        cell(a, 0, 1).findViewById(R.id.download_layout).performClick();
        assertEquals(2, ThemeDataStore.queryThemes(app, "packageName = ?", new String[] {themes.get(1).packageName}).get(0).status);

        // Cell 3 is already downloaded, so its download area applies the theme at once by starting
        // the launcher with its package.
        cell(a, 0, 3).findViewById(R.id.download_layout).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals(done.packageName, home.getStringExtra("theme_package"));
    }

    /** My Themes, once it lists the default, the store tile and the downloaded theme: a long press deletes the theme. */
    private static void deleteInMyThemes(Intent intent) throws InterruptedException {
        // Polls for the tile, the default and the one theme, as MyThemesTest does, then deletes
        // position 2 through long press, the delete label and the confirmation.
        MyThemes my = Robolectric.buildActivity(MyThemes.class, intent).setup().get();
        for (int i = 0; i < 250 && my.gridView.getAdapter().getCount() != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        my.onItemLongClick(my.gridView, null, 2, 2);
        my.adapter.getView(2, null, new FrameLayout(my)).findViewById(R.id.tv_my_theme_delete).performClick();
        confirm();
    }

    /** E3, E6, E7, E4: a new install's store lists the catalogue; a download from the grid, its delete. */
    @Test
    public void catalogueInEachTabDownloadFromGridThenDeleteOffersItAgain() throws Exception {
        // The handler sends headers with the full length, writes 4 bytes and flushes, then waits
        // up to 10 s on release for .amr paths and not at all for others. Only then does it write
        // the rest. A path enters asked only after its response is closed, so asked lists
        // completed requests.
        final CountDownLatch release = new CountDownLatch(1);
        final Set<String> asked = Collections.synchronizedSet(new HashSet<String>());
        final byte[] archive = java.nio.file.Files.readAllBytes(new File(StoreThemes.ARCHIVE).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body = path.endsWith(".amr") ? archive : "IMG:DATA".getBytes();
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body, 0, 4);
                ex.getResponseBody().flush();
                try {
                    release.await(path.endsWith(".amr") ? 10 : 0, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                ex.getResponseBody().write(body, 4, body.length - 4);
                ex.close();
                asked.add(path);
            }
        });
        server.start();
        // The store reads its API base from these settings, so every request goes to the local
        // server.
        app.getSharedPreferences(SettingsStore.FILE, 0).edit()
                .putString(SettingsStore.KEY_API_BASE, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        shadowOf((Application) app).grantPermissions(com.yanzhenjie.permission.i.i);
        // Clears the static manager so no value from an earlier test is left in DownLoadNotify.
        ReflectionHelpers.setStaticField(DownLoadNotify.class, "notificationManager", null);
        ThemeActivity a = start(0);
        // Checks names at grid indices 0 and 3 of Picks and of the newest tab, and the first entry
        // "AMR" of the category list.
        assertEquals("Ocean Sunset", text(cell(a, 0, 0), R.id.theme_name) + " " + text(cell(a, 0, 3), R.id.theme_name));
        assertEquals("newest first", "Sunset Night City",
                text(cell(a, 1, 0), R.id.theme_name) + " " + text(cell(a, 1, 3), R.id.theme_name));
        ListView categories = (ListView) a.fragments[2].getView().findViewById(R.id.lv_store_list);
        assertEquals("AMR", categories.getAdapter().getItem(0));

        cell(a, 0, 0).findViewById(R.id.download_layout).performClick();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to about ten seconds for the progress notification while the server holds the
        // archive after its first 4 bytes.
        for (int i = 0; i < 500 && nm.size() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals("progress shown", 1, nm.size());
        release.countDown();
        ThemeInfoModel stored = null;
        // After the release, polls until the record reaches status 2 and the preview image request
        // has completed, idling so the main looper can apply updates.
        for (int i = 0; i < 500 && (stored == null || stored.status != 2 || !asked.contains("/themes/ocean.jpg")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            stored = ThemeDataStore.queryThemes(app, null, null).get(0);
        }
        assertEquals(2, stored.status);
        // The saved file's length must equal the whole archive, so the bytes sent after the pause
        // were written too.
        assertEquals(archive.length, new File(stored.filePath).length());
        assertTrue(asked.contains("/themes/ocean.jpg"));
        View ocean = cell(a, 0, 0).findViewById(R.id.download_layout);
        // A finished download turns the cell's label into the theme name, keeps it clickable, and
        // shows the same in tab 1's cell 3.
        assertEquals("apply", "Ocean", text(ocean, R.id.theme_download_text));
        assertTrue(ocean.isEnabled());
        assertEquals("Ocean", text(cell(a, 1, 3), R.id.theme_download_text));
        ocean.performClick(); // apply: the launcher reads the theme from the downloaded archive
        // The Phone app is registered before the launcher starts, so the workspace holds an icon
        // that the theme's dial drawable can replace.
        TestApps.add("com.android.dialer", "com.android.dialer.Main", "Phone", Intent.ACTION_DIAL);
        Launcher l = TestApps.startHome(shadowOf(a).getNextStartedActivity()).get();
        assertEquals(StoreThemes.ARCHIVE_PACKAGE, com.zenlanor.cma.theme.ThemeManager.getThemeResources().getPackageName());
        // the theme's dial drawable is the phone icon (Robolectric's legacy graphics keep no pixels, only its source)
        TextView phone = null;
        // Searches every workspace and hotseat cell for the item titled "Phone". Its top compound
        // drawable is the icon checked below.
        for (CellLayoutChildren c : l.getWorkspace().getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                if ("Phone".equals(String.valueOf(((ItemInfo) c.getChildAt(i).getTag()).title))) {
                    phone = (TextView) c.getChildAt(i);
                }
            }
        }
        assertTrue(shadowOf(((BitmapDrawable) phone.getCompoundDrawables()[1]).getBitmap()).getDescription()
                .endsWith("Bitmap for resource:" + StoreThemes.ARCHIVE_PACKAGE + ":drawable/dial"));

        // Deleting in My Themes empties the store. A new store screen must offer Ocean for
        // download again, with status 0 and the "1200+" label.
        deleteInMyThemes(new Intent(app, MyThemes.class));
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
        a = start(0); // the apply closed the store
        ocean = cell(a, 1, 2).findViewById(R.id.download_layout);
        assertEquals("downloadable again", "1200+", text(ocean, R.id.theme_download_text));
        assertEquals(0, ((ThemeInfoModel) ocean.getTag()).status);
        server.stop(0);
    }

    @After
    public void joinLoads() throws InterruptedException {
        // Without this join, a load thread could read the next test's database.
        StoreThemes.joinThemeLoads();
    }

    /** A local server at themes_api_base serving theme archives once released. */
    private HttpServer archiveServer(final CountDownLatch release) throws IOException {
        // Unlike the server in the test above, this one waits before sending any header. Paths
        // other than .amr get an immediate 404 with length -1, which means no body.
        final byte[] archive = java.nio.file.Files.readAllBytes(new File(StoreThemes.ARCHIVE).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = ex.getRequestURI().getPath().endsWith(".amr") ? archive : new byte[0];
                try {
                    release.await(body.length > 0 ? 10 : 0, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        app.getSharedPreferences(SettingsStore.FILE, 0).edit()
                .putString(SettingsStore.KEY_API_BASE, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    private static ThemeActivity turn(ActivityController<ThemeActivity> store, int orientation) {
        // Copies the current configuration so that only the orientation differs. store.get()
        // afterwards returns the screen after the change.
        Configuration turned = new Configuration(store.get().getResources().getConfiguration());
        turned.orientation = orientation;
        store.configurationChange(turned).visible(); // Robolectric leaves the new screen's window off
        shadowOf(Looper.getMainLooper()).idle();
        return store.get();
    }

    /** E3, E6, E4: a turn during a download and its end; Picks follows the provider, downloaded themes last. */
    @Test
    public void turnDuringDownloadThenPicksFollowTheProviderAndADeleteInMyThemes() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = archiveServer(release);
        shadowOf((Application) app).grantPermissions(com.yanzhenjie.permission.i.i);
        // Starts the download from the screen reached through the launcher menu and then turns it
        // while the server is still holding the archive.
        ActivityController<ThemeActivity> store = StoreThemes.storeFromMenu();
        cell(store.get(), 0, 0).findViewById(R.id.download_layout).performClick();
        ThemeActivity a = turn(store, Configuration.ORIENTATION_LANDSCAPE);
        // The turned screen must already show the theme as downloading, status 3.
        assertEquals("downloading", 3, ((ThemeInfoModel) cell(a, 0, 0).findViewById(R.id.download_layout).getTag()).status);
        release.countDown();
        // the turned screen's Picks holds its own models: only the provider's change can mark them
        for (int i = 0; i < 500 && ((ThemeInfoModel) cell(a, 0, 0).findViewById(R.id.download_layout).getTag()).status != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View ocean = cell(a, 0, 0).findViewById(R.id.download_layout);
        assertEquals("downloaded", 2, ((ThemeInfoModel) ocean.getTag()).status);
        assertEquals("Ocean", text(ocean, R.id.theme_download_text));
        // Exactly one observer may remain on the theme URI after the turn, which leaves only the
        // current screen registered.
        assertEquals("the turned screen is no longer told", 1,
                shadowOf(app.getContentResolver()).getContentObservers(a.getThemeUri()).size());

        // After turning back, Picks lists the downloaded Ocean at index 3, behind the themes not
        // yet downloaded.
        a = turn(store, Configuration.ORIENTATION_PORTRAIT);
        assertEquals("downloaded last", "Ocean", text(cell(a, 0, 3), R.id.theme_name));
        a.findViewById(R.id.iv_local_themes).performClick();
        // The delete runs in My Themes while this store screen stays alive. Its Picks cell must
        // revert to "1200+" and status 0 without a restart.
        deleteInMyThemes(shadowOf(a).getNextStartedActivityForResult().intent);
        ocean = cell(a, 0, 3).findViewById(R.id.download_layout);
        assertEquals("downloadable again", "1200+", text(ocean, R.id.theme_download_text));
        assertEquals(0, ((ThemeInfoModel) ocean.getTag()).status);
        server.stop(0);
    }
}
