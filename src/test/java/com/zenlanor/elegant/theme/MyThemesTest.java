package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.ResString;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E4: My Themes lists the default and the downloaded themes; tap, default, store tile, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyThemesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void save(String pkg, int status) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.name = pkg;
        m.status = status;
        m.downloadUrl = "http://127.0.0.1:9/" + pkg;
        ThemeDataStore.saveTheme(app, m);
    }

    private MyThemes start(int cells) throws InterruptedException {
        MyThemes a = Robolectric.buildActivity(MyThemes.class).setup().get();
        for (int i = 0; i < 250 && a.gridView.getAdapter().getCount() != cells; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cells, a.gridView.getAdapter().getCount());
        return a;
    }

    private static void tap(MyThemes a, int position) {
        a.onItemClick(a.gridView, null, position, position);
    }

    @Test
    public void defaultThemeIsReappliedWhenAnotherIsApplied() throws Exception {
        save("a", 2);
        save("b", 5);
        save("c", 0);
        MyThemes a = start(4);
        tap(a, 1);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("com.zenlanor.clauncher.theme.defaulttheme", home.getStringExtra("action"));
        assertEquals(801, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertTrue(ThemeDataStore.queryThemes(app, "status = ?", new String[] {"5"}).isEmpty());
    }

    @Test
    public void defaultAlreadyAppliedOnlyToasts() throws Exception {
        save("a", 2);
        MyThemes a = start(3);
        tap(a, 1);
        assertEquals(app.getString(ResString.theme_already_applied), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void themeOpensItsPreviewAndTheTileOpensTheStore() throws Exception {
        save("a", 2);
        MyThemes a = start(3);
        tap(a, 2);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemePreviewDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("a", ((ThemeInfoModel) preview.getParcelableExtra("theme_info")).packageName);
        tap(a, 0);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeWallpaperActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void longPressThenDeleteAfterConfirmation() throws Exception {
        save("a", 2);
        save("b", 2);
        MyThemes a = start(4);
        a.onItemLongClick(a.gridView, null, 2, 2);
        View cell = a.gridView.getAdapter().getView(2, null, new FrameLayout(a));
        View delete = cell.findViewById(IdRes.tv_my_theme_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, a.gridView.getAdapter().getView(1, null, new FrameLayout(a))
                .findViewById(IdRes.tv_my_theme_delete).getVisibility());
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, a.gridView.getAdapter().getCount());
        assertEquals("b", ThemeDataStore.queryThemes(app, null, null).get(0).packageName);
        boolean announced = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            announced |= "com.zenlanor.elegant.delete".equals(sent.getAction()) && sent.hasExtra("key");
        }
        assertTrue(announced);
    }
}
