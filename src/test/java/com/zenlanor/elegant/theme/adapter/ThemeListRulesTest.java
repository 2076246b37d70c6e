/*
 * Robolectric tests of ThemeListAdapter's ordering and status rules. appendData reorders the list:
 * it moves downloaded items to the end and, once a day has passed since the time kept in the
 * "latest_theme_list" preferences, rotates the rest by one row. The rows are three items wide, as
 * 31 items make 11 rows. updateStatus copies status and file path from the stored records onto the
 * shown items.
 */
package com.zenlanor.elegant.theme.adapter;

import static org.junit.Assert.assertEquals;

import android.app.*;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.phone.ulauncher.pro.no.ad.R;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;

/** The rules the theme grid rests on: the daily rotation and the status sync with the store. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static ThemeInfoModel theme(String pkg, int status) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.status = status;
        return m;
    }

    /** Loads the list t0..t6 (t3 downloaded) plus extra into a new adapter; returns the order shown. */
    private String load(String extra) {
        // Each call makes a new adapter, so the only state shared between calls is in the
        // preferences.
        ArrayList<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
        for (int i = 0; i < 7; i++) {
            list.add(theme("t" + i, i == 3 ? 2 : 0));
        }
        if (extra != null) {
            list.add(theme(extra, 0));
        }
        // The 5 also names the stored time: the tests backdate "theme_list_get_time5".
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 5);
        adapter.appendData(list);
        StringBuilder sb = new StringBuilder();
        for (ThemeInfoModel m : adapter.items) {
            sb.append(m.packageName);
        }
        return sb.toString();
    }

    @Test
    public void rotationMovesOneRowOncePerDayAndKeepsDownloadedLast() {
        SharedPreferences prefs = app.getSharedPreferences("latest_theme_list", 0);
        // 25 hours back, so more than a day has passed.
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        // t3 has status 2, so it goes last while the others keep their order. A second load the
        // same day changes nothing.
        assertEquals("t0t1t2t4t5t6t3", load(null));
        assertEquals("t0t1t2t4t5t6t3", load(null));
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        // After a day one row of three (t0 t1 t2) moves behind t4 t5 t6, and t3 still stays last.
        assertEquals("t4t5t6t0t1t2t3", load(null));
        // The previous load stored a fresh time, so this one does not rotate.
        assertEquals("same day: no further move", "t4t5t6t0t1t2t3", load(null));
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        // Six rotating items are two rows, so a second move returns to the start.
        assertEquals("two rows round a list of six", "t0t1t2t4t5t6t3", load(null));
        prefs.edit().putLong("theme_list_get_time5", dayAgo).commit();
        // Adding t7 makes the list differ from the one rotated before, so the order is taken as
        // given even though a day has passed.
        assertEquals("a changed list starts over", "t0t1t2t4t5t6t7t3", load("t7"));
    }

    @Test
    public void aPartialLastRowIsShownInALongList() {
        ArrayList<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
        for (int i = 0; i < 31; i++) {
            list.add(theme("t" + i, 0));
        }
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 1);
        adapter.appendData(list);
        // 31 items at three per row are 10 full rows plus one row holding t30, giving 11.
        assertEquals(11, adapter.getCount());
        View last = adapter.getView(10, null, new FrameLayout(activity)).findViewById(R.id.theme_list_column_left);
        assertEquals("t30", ((ThemeInfoModel) last.findViewById(R.id.download_layout).getTag()).packageName);
    }

    @Test
    public void statusFollowsTheStoreAndTheAppliedTheme() {
        ThemeInfoModel a = theme("a", 2);
        a.filePath = "/themes/a.amr";
        ThemeDataStore.saveTheme(app, a);
        ThemeDataStore.saveTheme(app, theme("b", 2));
        ThemeDataStore.setCurrentTheme(app, "b");
        // Applying a after b leaves a at status 5 and returns b to 2, as checked below.
        ThemeDataStore.setCurrentTheme(app, "a");
        ThemeListAdapter adapter = new ThemeListAdapter(activity, 1);
        ThemeInfoModel c = theme("c", 3);
        c.themeType = "DIY";
        // Items are added directly rather than through appendData, so no reordering happens before
        // updateStatus.
        adapter.items.addAll(java.util.Arrays.asList(theme("a", 0), theme("b", 0), c));
        adapter.updateStatus(ThemeDataStore.queryThemes(app, null, null));
        // The shown item takes both the applied status and the stored file path.
        assertEquals("5 /themes/a.amr", adapter.items.get(0).status + " " + adapter.items.get(0).filePath);
        assertEquals(2, adapter.items.get(1).status);
        // c has no stored record, so its status falls back to 0 and its type to AMR.
        assertEquals("0 AMR", c.status + " " + c.themeType);
        // Clearing the current theme leaves no stored record at status 5.
        ThemeDataStore.setCurrentTheme(app, null);
        assertEquals(0, ThemeDataStore.queryThemes(app, "status = ?", new String[]{"5"}).size());
    }
}
