/*
 * Covers several jobs of the theme store: the permission gating of theme downloads, the click
 * handling in the lock theme list, the provider URIs behind ThemeDataStore, and the device info
 * readers. Each test works on the shared application and on a plain activity created for that test
 * instance. Analytics are checked through the EVENTS collections on AppEventsLogger and
 * FirebaseAnalytics.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.phone.ulauncher.pro.no.ad.R;
import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.i;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.device.DeviceInfo;
import com.zenlanor.elegant.locktheme.LockThemeActivity;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.permission.PermissionHelper;
import com.zenlanor.elegant.report.DeviceInfoUtils;
import com.zenlanor.elegant.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** E8 permissions, E9 lock theme click, E10 provider URIs, E11 analytics and device info. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new activity for each test instance, used as the context for permission requests and
     * dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void downloadWaitsForStoragePermissionThenRuns() {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = "com.example.theme.two";
        // Without the permission, startDownload returns true yet saves no theme; the request is
        // posted, so PermissionActivity is started only after the main looper idles.
        assertTrue("deferred", AppLauncherHelper.startDownload(activity, m, null));
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final boolean[] ran = {false};
        // With i.i granted, PermissionHelper.request calls the StorageCallback straight away, and
        // its runnable runs before request returns.
        shadowOf(app).grantPermissions(i.i);
        PermissionHelper.request(activity, i.i, new StorageCallback(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        }, activity, true));
        assertTrue(ran[0]);
    }

    @Test
    public void alwaysDeniedOffersAppSettings() {
        // onAlwaysDenied shows a dialog with the storage message; its positive button opens the
        // app's details settings page, addressed by a package: URI.
        new StorageCallback(null, activity, true).onAlwaysDenied();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.request_theme_storage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
    }

    /**
     * Name of the first lock theme, set by each call to tapLockTheme.
     */
    private String lockName;

    private Intent tapLockTheme() {
        // Builds a new LockThemeActivity on each call and takes row 0 straight from the adapter,
        // so the row need not be laid out in the list. The click must log the image-click event
        // and start an activity, whose intent is returned.
        Activity a = Robolectric.buildActivity(LockThemeActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_store_list);
        View item = list.getAdapter().getView(0, null, list);
        lockName = ((TextView) item.findViewById(R.id.tv_lock_theme_name)).getText().toString();
        item.findViewById(R.id.iv_lock_theme_image).performClick();
        assertTrue(AppEventsLogger.EVENTS.contains("locktheme_click_image"));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void lockThemeOpensWhenInstalledElseItsStorePage() {
        String pkg = "com.zenlanor.locktheme.blue";
        // Worked case for the row "Blue Lock": with its package not installed, the tap targets
        // com.android.vending with a market URI holding the package id and a referrer, and logs
        // the download event.
        Intent market = tapLockTheme();
        assertEquals("Blue Lock", lockName);
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        assertTrue(market.getDataString().startsWith("market://details?id=" + pkg + "&referrer="));
        assertTrue(FirebaseAnalytics.EVENTS.contains("lock_theme_download_theme"));
        // With this SettingsStore flag on, the same tap goes to the store page of
        // com.zenlanor.privacysecurity instead.
        app.getSharedPreferences(SettingsStore.FILE, 0).edit().putBoolean("ulauncher_lock_theme_to_locx", true).commit();
        assertTrue(tapLockTheme().getDataString().startsWith("market://details?id=com.zenlanor.privacysecurity&"));

        // Installing the package and giving it a launcher activity makes the tap open that
        // activity and log the open event.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        assertEquals(pkg + ".Main", tapLockTheme().getComponent().getClassName());
        assertTrue(FirebaseAnalytics.EVENTS.contains("lock_theme_open_theme"));
    }

    @Test
    public void urisReachTheAppsProvider() {
        ProviderUris uris = new ProviderUris(app);
        // Code 291 with false gives the theme URI and code 565 gives null; inserting at the false
        // form of 564 returns its true form, which can then be queried.
        assertEquals("content://com.phone.ulauncher.pro.no.ad.providers.elegantprovider/theme",
                uris.buildUri(false, 291).toString());
        assertNull(uris.buildUri(false, 565));
        ContentResolver cr = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", "Dunes");
        assertEquals(uris.buildUri(true, 564), cr.insert(uris.buildUri(false, 564), v));
        Cursor c = cr.query(uris.buildUri(true, 564), new String[]{"name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Dunes", c.getString(0));
        c.close();

        final int[] changes = {0};
        // The observer covers the theme URI and the URIs below it; its onChange runs on the main
        // looper, so the count is read only after idling.
        cr.registerContentObserver(uris.buildUri(false, 291), true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = "com.example.theme.three";
        // Saving twice for the same packageName updates the one row rather than adding another, so
        // the second status, 2, is read back.
        ThemeDataStore.saveTheme(app, m);
        m.status = 2;
        ThemeDataStore.saveTheme(app, m);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changes[0] > 0);
        assertEquals("one row a package", 1, ThemeDataStore.queryThemes(app, null, null).size());
        assertEquals(2, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        // deleteTheme removes the row for that package, which leaves no themes.
        ThemeDataStore.deleteTheme(app, m.packageName);
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
    }

    /**
     * Builds a connected NetworkInfo of the given type; the type and subtype names are set by
     * reflection on its private fields because the shadow factory takes no names.
     */
    private static NetworkInfo network(int type, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    @Test
    public void deviceInfoAnswersFromTheDevice() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", ""));
        // On Wi-Fi the type name is returned; on mobile the subtype name, such as "LTE", is
        // returned instead.
        assertEquals("WIFI", DeviceInfoUtils.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE"));
        assertEquals("LTE", DeviceInfo.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the type reads as the string "null", the channel as "n/a" and the
        // version name as "1.0".
        assertEquals("null n/a 1.0", DeviceInfo.getNetworkType(app) + " " + DeviceInfo.getChannel(app) + " "
                + DeviceInfoUtils.getVersionName(app));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSubscriberId("310260000000000");
        assertEquals("356938035643809 310260000000000", DeviceInfoUtils.getImei(app) + " " + DeviceInfo.getImsi(app));
        // Worked case: with an empty SIM country the network country "fr" is used and upper-cased
        // to "FR"; once the SIM reports "de", it is preferred and gives "DE".
        shadowOf(tm).setSimCountryIso("");
        shadowOf(tm).setNetworkCountryIso("fr");
        assertEquals("FR", DeviceInfoUtils.getCountryCode(app));
        shadowOf(tm).setSimCountryIso("de");
        assertEquals("DE", DeviceInfo.getCountryCode(app));
    }
}
