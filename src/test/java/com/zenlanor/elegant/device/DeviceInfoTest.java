package com.zenlanor.elegant.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlanor.elegant.report.DeviceInfoUtils;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** E11: after start-up events reach the analytics stand-ins; DeviceInfo answers from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void eventsReachAnalyticsAfterStartUp() {
        AnalyticsSession.getInstance().logEvent2("themes_click_lock_theme");
        AnalyticsSession.logEvent("a_name_longer_than_forty_characters_is_cut");
        AnalyticsEvents.getInstance().logEvent("themestore_click_locktheme");
        assertTrue(FirebaseAnalytics.EVENTS.contains("themes_click_lock_theme"));
        assertTrue(FirebaseAnalytics.EVENTS.contains("a_name_longer_than_forty_characters_is"));
        assertTrue(AppEventsLogger.EVENTS.contains("themestore_click_locktheme"));
    }

    @Test
    public void answersFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", DeviceInfoUtils.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("null", DeviceInfo.getNetworkType(app));

        assertEquals("n/a", DeviceInfo.getChannel(app));
        assertEquals("1.0", DeviceInfoUtils.getVersionName(app));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSubscriberId("310260000000000");
        assertEquals("", DeviceInfo.getImei(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", DeviceInfoUtils.getImei(app));
        assertEquals("310260000000000", DeviceInfo.getImsi(app));

        shadowOf(tm).setSimCountryIso("");
        shadowOf(tm).setNetworkCountryIso("fr");
        assertEquals("FR", DeviceInfoUtils.getCountryCode(app));
        shadowOf(tm).setSimCountryIso("de");
        assertEquals("DE", DeviceInfo.getCountryCode(app));
    }
}
