package com.zenlanor.elegant.locktheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E9: a tap on a lock theme opens it when installed, else its store page (or the lock app's, by setting). */
@RunWith(RobolectricTestRunner.class)
public class LockThemeActivityTest {
    private static final String PKG = "com.example.lock.blue";

    @Before
    public void setUp() {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = PKG;
        m.themeType = "LOCK";
        ThemeDataStore.saveTheme(RuntimeEnvironment.getApplication(), m);
        AppEventsLogger.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
    }

    private Intent tap() {
        Activity activity = Robolectric.buildActivity(LockThemeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(IdRes.lv_store_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(IdRes.iv_lock_theme_image).performClick();
        assertTrue(AppEventsLogger.EVENTS.contains("locktheme_click_image"));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void notInstalledOpensItsStorePage() {
        Intent intent = tap();
        assertEquals("com.android.vending", intent.getComponent().getPackageName());
        assertTrue(intent.getDataString().startsWith("market://details?id=" + PKG + "&referrer="));
        assertTrue(FirebaseAnalytics.EVENTS.contains("lock_theme_download_theme"));

        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.FILE, Context.MODE_PRIVATE).edit()
                .putBoolean("ulauncher_lock_theme_to_locx", true).commit();
        assertTrue(tap().getDataString().startsWith("market://details?id=com.zenlanor.privacysecurity&"));
    }

    @Test
    public void installedOpensTheLockTheme() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = PKG;
        ri.activityInfo.name = PKG + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, ri);
        Intent intent = tap();
        assertEquals(PKG + ".Main", intent.getComponent().getClassName());
        assertTrue(FirebaseAnalytics.EVENTS.contains("lock_theme_open_theme"));
    }
}
