package com.zenlanor.elegant;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Shared steps of the store screen tests. */
public final class StoreThemes {
    /** A real theme archive (a `dial` drawable) that the pom makes from src/test/theme. */
    public static final String ARCHIVE = "target/test-theme.amr";
    public static final String ARCHIVE_PACKAGE = "com.example.theme.one";

    public static ThemeInfoModel save(String pkg, int status, String type) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.name = pkg;
        m.status = status;
        m.themeType = type;
        m.downloadUrl = "http://127.0.0.1:9/" + pkg + ".amr";
        ThemeDataStore.saveTheme(RuntimeEnvironment.getApplication(), m);
        return m;
    }

    /** The store's theme tab as a user reaches it: the launcher's menu "Themes", then the store's theme tab. */
    public static ActivityController<ThemeActivity> storeFromMenu() {
        Launcher launcher = TestApps.startHome().get();
        launcher.getWorkspace().getPage(0).performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher.findViewById(R.id.shortcutmenu_theme).performClick();
        ThemeWallpaperActivity shell = Robolectric.buildActivity(ThemeWallpaperActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Robolectric's TabHost starts no tab content: the theme tab's intent is started here
        Intent tab = shadowOf(shadowOf(shell.tabHost).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<ThemeActivity> store = Robolectric.buildActivity(ThemeActivity.class, tab).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    public static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for My Themes' load threads: one still running after its test would read the next test's store. */
    public static void joinThemeLoads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith(".ThemesLoadThread")) {
                t.join(5000);
            }
        }
    }

    /** Key of the last "theme deleted" broadcast, or null. */
    public static String deletedKey() {
        String key = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            key = "com.zenlanor.elegant.delete".equals(sent.getAction()) ? sent.getStringExtra("key") : key;
        }
        return key;
    }
}
