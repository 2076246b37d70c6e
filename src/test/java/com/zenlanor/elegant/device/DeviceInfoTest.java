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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlanor.elegant.report.DeviceInfoUtils;
import com.zenlanor.elegant.tracking.AnalyticsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** E11: DeviceInfo answers from the device; long event names are cut to Firebase's limit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static NetworkInfo network(int type, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    @Test
    public void answersFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", ""));
        assertEquals("WIFI", DeviceInfoUtils.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE"));
        assertEquals("LTE", DeviceInfo.getNetworkType(app));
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

        AnalyticsSession.logEvent("a_name_longer_than_forty_characters_is_cut");
        assertTrue(FirebaseAnalytics.EVENTS.contains("a_name_longer_than_forty_characters_is_"));
    }
}
