package com.zenlanor.elegant.theme;

import static com.zenlanor.elegant.StoreThemes.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.ResString;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.download.core.util.DownloadKeyUtils;
import com.zenlanor.elegant.AppLauncherHelper;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;

/** E3: the online store's tabs, red dots, country list, bubble, My Themes button, back; E6 its grid. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ThemeActivity start(int subTab) {
        Intent intent = new Intent(app, ThemeActivity.class).putExtra("sub_currentTab", subTab);
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean dot(ThemeActivity a) {
        return ((TextView) a.tabIndicator.getChildAt(1)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void tabsWithRedDotOncePerDayUntilOpened() {
        ThemeActivity a = start(0);
        assertEquals(3, a.tabIndicator.getChildCount());
        assertTrue(dot(a));
        a.tabIndicator.getChildAt(1).performClick();
        assertEquals(1, a.getCurrentTab());
        assertFalse(dot(a));
        a = start(2);
        assertFalse(dot(a));
        assertEquals(2, a.tabPager.getCurrentItem());

        app.getSharedPreferences("latest_theme_list", 0).edit()
                .putLong("last_enter_theme_time", System.currentTimeMillis() - 26 * 3600 * 1000L).commit();
        assertTrue(dot(start(0)));
    }

    @Test
    public void countryListIsSavedOnlyWhenTheResponseHasOne() throws Exception {
        ThemeActivity a = start(0);
        a.a(new JSONObject("{\"data\":{\"countryList\":[\"DE\",\"FR\"]}}"));
        a.a(new JSONObject("{\"data\":{}}"));
        a.a(new JSONObject("{\"data\":{\"countryList\":[]}}"));
        assertEquals("[\"DE\",\"FR\"]", app.getSharedPreferences("theme_country", 0).getString("country_list", ""));
    }

    @Test
    public void bubbleCountsDownloadsUntilMyThemesIsOpened() {
        app.getSharedPreferences("downLoadBubble", 0).edit().putString("downBubbleSet_theme", "a,b").commit();
        ThemeActivity a = start(0);
        TextView bubble = (TextView) a.findViewById(IdRes.tv_bubble_download);
        assertEquals("2", bubble.getText().toString());
        a.findViewById(IdRes.iv_local_themes).performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(291, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backGoesToTheLauncher() {
        ThemeActivity a = start(0);
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageItWarnsAndCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ThemeActivity a = start(0);
        assertEquals(app.getString(ResString.SdCard_Notexisting), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private File themeFile(ThemeInfoModel m) throws Exception {
        File dir = new File(AppLauncherHelper.getDownloadDir(app, ".ThemeResources"), m.packageName);
        dir.mkdirs();
        File file = new File(dir, DownloadKeyUtils.generateKey(m.downloadUrl) + ".amr");
        new FileOutputStream(file).close();
        return file;
    }

    /** E6: the grid of the picks tab. */
    @Test
    public void picksShowThreeARowAndTapsPreviewTakeLocalFileAndApply() throws Exception {
        ThemeInfoModel hot = save("a", 0, "AMR");
        hot.hotFlag = 1;
        ThemeDataStore.saveTheme(app, hot);
        ThemeInfoModel local = save("b", 0, "AMR");
        save("c", 0, "AMR");
        ThemeInfoModel done = save("d", 2, "AMR");
        done.filePath = themeFile(done).getPath();
        ThemeDataStore.saveTheme(app, done);
        themeFile(local);
        ThemeActivity a = start(0);
        ListView list = (ListView) a.fragments[0].getView().findViewById(IdRes.lv_store_list);
        assertEquals(2, list.getAdapter().getCount());

        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        View left = row0.findViewById(IdRes.theme_list_column_left);
        assertEquals(View.VISIBLE, left.findViewById(IdRes.flag).getVisibility());
        assertEquals(View.INVISIBLE, row1.findViewById(IdRes.theme_list_column_center).getVisibility());

        left.findViewById(IdRes.theme_frame).performClick();
        assertEquals("a", ((ThemeInfoModel) shadowOf(a).getNextStartedActivity().getParcelableExtra("theme_info")).packageName);

        row0.findViewById(IdRes.theme_list_column_center).findViewById(IdRes.download_layout).performClick();
        assertEquals(2, ThemeDataStore.queryThemes(app, "packageName = ?", new String[] {"b"}).get(0).status);

        row1.findViewById(IdRes.theme_list_column_left).findViewById(IdRes.download_layout).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("d", home.getStringExtra("theme_package"));
    }
}
