/*
 * Robolectric tests of the MyThemes grid, fed by records saved through StoreThemes.save or by
 * installed theme packages. The start helpers build the screen and poll until the background load
 * fills the expected number of cells. tap then calls onItemClick directly and returns whatever
 * activity it started. The cases exercised put the store tile at position 0, the default theme at
 * 1 and listed themes from 2. The DIY test follows a theme from My Themes through its preview to
 * the launcher and back again.
 */
package com.zenlanor.elegant.theme;

import static com.zenlanor.elegant.StoreThemes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import com.zenlanor.cma.theme.PackageThemeSource;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.elegant.StoreThemes;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E4: My Themes lists the default and the downloaded themes; tap, default, store tile, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyThemesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, failing ones included, so no load thread outlives its test.
     */
    @After
    public void tearDown() throws InterruptedException {
        joinThemeLoads();
    }

    private MyThemes start(int cells) throws InterruptedException {
        return start(new Intent(app, MyThemes.class), cells);
    }

    /**
     * Polls at most 250 times. Each pass sleeps 20 ms and then idles the main looper so the load
     * result posted from the background reaches the adapter, about five seconds in all. The final
     * assert reports the real count if the load never matches.
     */
    private MyThemes start(Intent intent, int cells) throws InterruptedException {
        MyThemes a = Robolectric.buildActivity(MyThemes.class, intent).setup().get();
        for (int i = 0; i < 250 && a.gridView.getAdapter().getCount() != cells; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cells, a.gridView.getAdapter().getCount());
        return a;
    }

    /**
     * Passes a null view and uses the position as the id. It returns null when the click started
     * nothing, which the "already applied" case relies on.
     */
    private static Intent tap(MyThemes a, int position) {
        a.onItemClick(a.gridView, null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void defaultThemeIsReappliedWhenAnotherIsApplied() throws Exception {
        // Three records give four cells. Tapping the default at position 1 must start the launcher
        // with the default-theme action and set result code 801, and afterwards no record may keep
        // status 5.
        save("a", 2, "AMR");
        save("b", 5, "AMR");
        save("c", 0, "AMR");
        MyThemes a = start(4);
        Intent home = tap(a, 1);
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("com.zenlanor.clauncher.theme.defaulttheme", home.getStringExtra("action"));
        assertEquals(801, shadowOf(a).getResultCode());
        assertTrue(ThemeDataStore.queryThemes(app, "status = ?", new String[] {"5"}).isEmpty());
    }

    @Test
    public void defaultAlreadyAppliedToastsThemeOpensPreviewTileOpensStore() throws Exception {
        save("a", 2, "AMR");
        // With a single theme the grid holds the tile, the default and that theme. The default is
        // already current, so tapping it only shows a toast, and tap returns null.
        MyThemes a = start(3);
        assertNull(tap(a, 1));
        assertEquals(app.getString(R.string.theme_already_applied), ShadowToast.getTextOfLatestToast());
        assertEquals("a", ((ThemeInfoModel) tap(a, 2).getParcelableExtra("theme_info")).packageName);
        assertEquals(ThemeWallpaperActivity.class.getName(), tap(a, 0).getComponent().getClassName());
    }

    @Test
    public void longPressThenDeleteAfterConfirmation() throws Exception {
        save("a", 2, "AMR");
        save("b", 2, "AMR");
        MyThemes a = start(4);
        // The long press on position 2 switches the grid into delete mode. getView with a null
        // convertView and a fresh parent inflates a new cell, so each check reads the adapter's
        // current state.
        a.onItemLongClick(a.gridView, null, 2, 2);
        FrameLayout parent = new FrameLayout(a);
        assertEquals(View.GONE, a.adapter.getView(1, null, parent).findViewById(R.id.tv_my_theme_delete).getVisibility());
        View delete = a.adapter.getView(2, null, parent).findViewById(R.id.tv_my_theme_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // After confirmation the grid drops to three cells, only record "b" remains, and a "theme
        // deleted" broadcast carries a key.
        confirm();
        assertEquals(3, a.gridView.getAdapter().getCount());
        assertEquals("b", ThemeDataStore.queryThemes(app, null, null).get(0).packageName);
        assertNotNull(deletedKey());
    }

    /** E4, E5: an installed theme package with no record is a DIY theme of My Themes, applied and uninstalled from its preview. */
    @Test
    public void installedThemePackageIsListedAppliedAndUninstalledFromItsPreview() throws Exception {
        // The package is installed with a label but no ThemeDataStore record. The grid's third
        // cell must still show it by that label, with the loading placeholder as its thumbnail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zenlanor.cma.clauncher.theme.vdiy";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "My DIY";
        shadowOf(app.getPackageManager()).installPackage(info);
        ThemeActivity store = StoreThemes.storeFromMenu().get();
        store.findViewById(R.id.iv_local_themes).performClick();
        // Uses the very intent the store's My Themes button started for a result, so the grid is
        // opened the way a user reaches it.
        MyThemes a = start(shadowOf(store).getNextStartedActivityForResult().intent, 3);
        View cell = a.adapter.getView(2, null, new FrameLayout(a));
        assertEquals("My DIY", ((TextView) cell.findViewById(R.id.tv_my_theme_name)).getText().toString());
        assertEquals(R.drawable.common_icon_pic_loading,
                shadowOf(((ImageView) cell.findViewById(R.id.iv_my_theme_thumb)).getDrawable()).getCreatedFromResId());

        // The preview's status button must be enabled for the package theme. Its click starts the
        // launcher with "theme_package" set to the package name.
        ThemePreviewDetailActivity preview = Robolectric.buildActivity(ThemePreviewDetailActivity.class, tap(a, 2))
                .setup().get();
        assertTrue(preview.statusButton.isEnabled());
        preview.statusButton.performClick();
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(info.packageName, home.getStringExtra("theme_package"));
        TestApps.startHome(home);
        // Waits up to about five seconds for the launcher's current theme to become a
        // PackageThemeSource.
        for (int i = 0; i < 250 && !(ThemeManager.getCurrentTheme() instanceof PackageThemeSource); i++) {
            Thread.sleep(20); // the apply runs on an AsyncTask's thread
        }
        assertEquals(info.packageName, ((PackageThemeSource) ThemeManager.getCurrentTheme()).getThemeName());
        // A freshly loaded grid must now mark the package theme as applied and the default as not
        // applied.
        a = start(3);
        assertFalse(a.defaultThemeApplied);
        assertEquals(View.VISIBLE, a.adapter.getView(2, null, new FrameLayout(a)).findViewById(R.id.tv_my_theme_applied)
                .getVisibility());

        preview = Robolectric.buildActivity(ThemePreviewDetailActivity.class, tap(a, 2)).setup().get();
        // Delete plus confirmation starts ACTION_DELETE for "package:<name>" from the application
        // context and finishes the preview.
        preview.findViewById(R.id.btn_details_delete).performClick();
        confirm();
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + info.packageName, uninstall.getDataString());
        assertTrue(preview.isFinishing());
    }
}
