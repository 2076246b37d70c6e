package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.ResString;
import com.zenlanor.elegant.widget.TabPageIndicator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E3: the online theme store's tabs, red dots, country list, bubble, My Themes button and back. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ThemeActivity start(int subTab) {
        Intent intent = new Intent(app, ThemeActivity.class).putExtra("sub_currentTab", subTab);
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean dot(TabPageIndicator indicator, int tab) {
        return ((TextView) indicator.getChildAt(tab)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void tabsWithRedDotOncePerDayUntilOpened() {
        ThemeActivity a = start(0);
        assertEquals(3, a.tabIndicator.getChildCount());
        assertEquals(a.getString(ResString.view_tab_main_tab_2), ((TextView) a.tabIndicator.getChildAt(1)).getText());
        assertTrue(dot(a.tabIndicator, 1));
        a.tabIndicator.getChildAt(1).performClick();
        assertEquals(1, a.getCurrentTab());
        assertFalse(dot(a.tabIndicator, 1));
        assertFalse(dot(start(0).tabIndicator, 1));

        app.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).edit()
                .putLong("last_enter_theme_time", System.currentTimeMillis() - 26 * 3600 * 1000L).commit();
        assertTrue(dot(start(0).tabIndicator, 1));
    }

    @Test
    public void requestedSubTabIsShown() {
        ThemeActivity a = start(2);
        assertEquals(2, a.getCurrentTab());
        assertEquals(2, a.tabPager.getCurrentItem());
    }

    @Test
    public void countryListIsSavedOnlyWhenTheResponseHasOne() throws Exception {
        ThemeActivity a = start(0);
        a.a(new JSONObject("{\"data\":{\"countryList\":[\"DE\",\"FR\"]}}"));
        String saved = app.getSharedPreferences("theme_country", Context.MODE_PRIVATE).getString("country_list", "");
        assertEquals("[\"DE\",\"FR\"]", saved);
        a.a(new JSONObject("{\"data\":{}}"));
        a.a(new JSONObject("{\"data\":{\"countryList\":[]}}"));
        assertEquals(saved, app.getSharedPreferences("theme_country", Context.MODE_PRIVATE).getString("country_list", ""));
    }

    @Test
    public void bubbleCountsDownloadsUntilMyThemesIsOpened() {
        app.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE).edit()
                .putString("downBubbleSet_theme", "a,b").commit();
        ThemeActivity a = start(0);
        TextView bubble = (TextView) a.findViewById(IdRes.tv_bubble_download);
        assertEquals("2", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        a.findViewById(IdRes.iv_local_themes).performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MyThemes.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(291, next.requestCode);
    }

    @Test
    public void backGoesToTheLauncher() {
        ThemeActivity a = start(0);
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra("from_drawer"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageItWarnsAndCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ThemeActivity a = start(0);
        assertEquals(app.getString(ResString.SdCard_Notexisting), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
