/*
 * Robolectric tests that open the theme preview detail screen on a theme record built by save(pkg,
 * 2, type), press its buttons, and check three things: the intent sent to the launcher, the
 * records left in ThemeDataStore, and whether the activity is finishing. Each test gets its screen
 * through open, so it is fully set up before any click.
 */
package com.zenlanor.elegant.theme;

import static com.zenlanor.elegant.StoreThemes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.data.ThemeDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** E5: preview; apply, confirmed delete, DIY apply, back. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewDetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The record travels as the "theme_info" extra. setup() takes the activity through its
     * start-up lifecycle, so findViewById and performClick work on the returned instance.
     */
    private ThemePreviewDetailActivity open(String pkg, String type) {
        Intent i = new Intent(app, ThemePreviewDetailActivity.class).putExtra("theme_info", save(pkg, 2, type));
        return Robolectric.buildActivity(ThemePreviewDetailActivity.class, i).setup().get();
    }

    @Test
    public void applyHandsTheThemeToTheLauncher() {
        ThemePreviewDetailActivity a = open("a", "AMR");
        a.findViewById(R.id.btn_details_status).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("a", home.getStringExtra("theme_package"));
        // With null selection every stored record comes back. "a" is the only one, so get(0) is
        // it, and status 5 is the applied value that ThemeListRulesTest also checks after
        // setCurrentTheme.
        assertEquals(5, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenRemovesAndAnnounces() {
        ThemePreviewDetailActivity a = open("a", "AMR");
        a.findViewById(R.id.btn_details_delete).performClick();
        // The first click must not delete: the record count stays 1 until confirm() answers the
        // question.
        assertEquals(1, ThemeDataStore.queryThemes(app, null, null).size());
        confirm();
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
        // The deleted key must match the screen's own downloadKey.
        assertEquals(a.downloadKey, deletedKey());
        assertTrue(a.isFinishing());
    }

    @Test
    public void diyThemeIsAppliedWhenInstalledElseDropped() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zenlanor.cma.clauncher.theme.vdiy";
        // The installed package stays in the shadow package manager for the rest of this test, so
        // both DIY screens below see it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ThemePreviewDetailActivity a = open("diy", "DIY");
        a.findViewById(R.id.btn_details_status).performClick();
        // For the DIY record "diy", the launcher receives the installed package name rather than
        // the record's own name.
        assertEquals(info.packageName, shadowOf(a).getNextStartedActivity().getStringExtra("theme_package"));
        ThemePreviewDetailActivity gone = open("gone", "DIY");
        gone.findViewById(R.id.btn_details_status).performClick();
        assertTrue(ThemeDataStore.queryThemes(app, "packageName = ?", new String[] {"gone"}).isEmpty());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void closesWithoutThemeAndOnBack() {
        // An activity started with no extras at all finishes during setup.
        assertTrue(Robolectric.buildActivity(ThemePreviewDetailActivity.class).setup().get().isFinishing());
        ThemePreviewDetailActivity a = open("a", "AMR");
        a.findViewById(R.id.iv_details_back).performClick();
        assertTrue(a.isFinishing());
    }
}
