package com.zenlanor.elegant.theme.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The data rules the theme grid rests on: the daily rotation and the status sync with the store. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListRulesTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ThemeInfoModel theme(String pkg, int status) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.id = pkg;
        m.status = status;
        return m;
    }

    /** Loads the server list t0..t6 (t3 downloaded) into a new adapter and returns the shown order. */
    private String load(String... extra) {
        List<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
        for (int i = 0; i < 7; i++) {
            list.add(theme("t" + i, i == 3 ? 2 : 0));
        }
        for (String pkg : extra) {
            list.add(theme(pkg, 0));
        }
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 5);
        adapter.appendData(list);
        StringBuilder sb = new StringBuilder();
        for (ThemeInfoModel m : adapter.items) {
            sb.append(m.packageName).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void rotationMovesOneRowOncePerDayAndKeepsDownloadedLast() {
        SharedPreferences prefs = app.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE);
        assertEquals("t0 t1 t2 t4 t5 t6 t3", load());
        assertEquals("t0 t1 t2 t4 t5 t6 t3", load());
        long dayAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        assertEquals("t4 t5 t6 t0 t1 t2 t3", load());
        // the same day again: the page stays where it moved
        assertEquals("t4 t5 t6 t0 t1 t2 t3", load());
        // two days on: two rows moved, which round a list of six is its start again
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        assertEquals("t0 t1 t2 t4 t5 t6 t3", load());
        // a changed list starts again from its first page
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        assertEquals("t0 t1 t2 t4 t5 t6 t7 t3", load("t7"));
    }

    @Test
    public void statusFollowsTheStoreAndTheAppliedTheme() {
        ThemeInfoModel a = theme("a", 2);
        a.filePath = "/themes/a.amr";
        ThemeDataStore.saveTheme(app, a);
        ThemeDataStore.saveTheme(app, theme("b", 2));
        ThemeDataStore.setCurrentTheme(app, "b");
        ThemeDataStore.setCurrentTheme(app, "a");
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 1);
        List<ThemeInfoModel> shown = new ArrayList<ThemeInfoModel>();
        shown.add(theme("a", 0));
        shown.add(theme("b", 0));
        ThemeInfoModel c = theme("c", 3);
        c.themeType = "DIY";
        shown.add(c);
        adapter.items.addAll(shown);
        adapter.updateStatus(ThemeDataStore.queryThemes(app, null, null));
        assertEquals(5, shown.get(0).status);
        assertEquals("/themes/a.amr", shown.get(0).filePath);
        assertEquals(2, shown.get(1).status);
        assertEquals(0, c.status);
        assertEquals("AMR", c.themeType);
        ThemeDataStore.setCurrentTheme(app, null);
        assertEquals(0, ThemeDataStore.queryThemes(app, "status = ?", new String[]{"5"}).size());
    }
}
