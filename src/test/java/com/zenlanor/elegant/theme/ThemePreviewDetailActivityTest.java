package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.ResString;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.widget.ThemeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** E5: the preview shows the theme; apply, delete after confirmation, DIY apply, back. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewDetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ThemePreviewDetailActivity open(String pkg, String type) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.name = pkg;
        m.status = 2;
        m.themeType = type;
        m.downloadUrl = "http://127.0.0.1:9/" + pkg;
        ThemeDataStore.saveTheme(app, m);
        Intent intent = new Intent(app, ThemePreviewDetailActivity.class).putExtra("theme_info", m);
        return Robolectric.buildActivity(ThemePreviewDetailActivity.class, intent).setup().get();
    }

    @Test
    public void applyHandsTheThemeToTheLauncher() {
        ThemePreviewDetailActivity a = open("a", "AMR");
        ThemeStatus status = (ThemeStatus) a.findViewById(IdRes.btn_details_status);
        assertEquals(a.getString(ResString.store_theme_apply), status.getText().toString());
        status.performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertEquals("a", home.getStringExtra("theme_package"));
        assertEquals(5, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenRemovesAndAnnounces() {
        ThemePreviewDetailActivity a = open("a", "AMR");
        a.findViewById(IdRes.btn_details_delete).performClick();
        assertEquals(1, ThemeDataStore.queryThemes(app, null, null).size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
        String key = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            key = "com.zenlanor.elegant.delete".equals(sent.getAction()) ? sent.getStringExtra("key") : key;
        }
        assertEquals(a.downloadKey, key);
        assertTrue(a.isFinishing());
    }

    @Test
    public void diyThemeIsAppliedWhenInstalledElseDropped() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zenlanor.cma.clauncher.theme.vdiy";
        shadowOf(app.getPackageManager()).installPackage(info);
        ThemePreviewDetailActivity a = open("diy", "DIY");
        a.findViewById(IdRes.btn_details_status).performClick();
        assertEquals(info.packageName, shadowOf(a).getNextStartedActivity().getStringExtra("theme_package"));

        ThemePreviewDetailActivity gone = open("gone", "DIY");
        gone.findViewById(IdRes.btn_details_status).performClick();
        assertTrue(ThemeDataStore.queryThemes(app, "packageName = ?", new String[] {"gone"}).isEmpty());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void closesWithoutThemeAndOnBack() {
        assertTrue(Robolectric.buildActivity(ThemePreviewDetailActivity.class).setup().get().isFinishing());
        ThemePreviewDetailActivity a = open("a", "AMR");
        a.findViewById(IdRes.iv_details_back).performClick();
        assertTrue(a.isFinishing());
    }
}
