/*
 * Gathers device and app details from a Context through independent static lookups: network type,
 * a manifest channel value, telephony identifiers, the version name and a country code. Most
 * methods check or catch their own failures and return a placeholder such as "null", "n/a" or an
 * empty string instead of throwing.
 */
package com.zenlanor.elegant.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Mobile data reports its subtype name (for example "LTE"), and other networks report their
     * type name (for example "WIFI"); a null context, no active network or an empty name all give
     * the literal string "null".
     */
    public static String getNetworkType(Context context) {
        String name = "null";
        if (context == null) {
            return name;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        String netName = "null";//not detected
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netName = networkInfo.getSubtypeName();
            } else {
                netName = networkInfo.getTypeName();
            }
            name = netName;
        }
        if (name == null || "".equals(name)) {
            name = "null";
        }
        return name;
    }

    /**
     * If CYOU_CHANNEL is absent from the manifest meta-data, the toString call throws and the
     * catch leads to "n/a", the same result as having no meta-data at all.
     */
    public static String getChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String channel = appInfo.metaData.get("CYOU_CHANNEL").toString();
                if (channel != null) {
                    return channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "n/a";
    }

    /**
     * A null device id becomes an empty string, and any exception, such as a refused permission,
     * also leaves the empty string.
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Unlike getImei, a null subscriber id is returned as null; exceptions are ignored and leave
     * the empty string.
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception ex) {
        }
        return imsi;
    }

    public static String getVersionName(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "n/a";
    }

    /**
     * Returns the first non-empty value among the SIM, network and default-locale country codes,
     * upper-cased, so a SIM value of "us" gives "US"; a null context gives null, and all three
     * empty give an empty string.
     */
    public static String getCountryCode(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeSIM = tm.getSimCountryIso();
        if (!TextUtils.isEmpty(countryCodeSIM)) {
            return countryCodeSIM.toUpperCase(Locale.US);
        }
        String countryCodeNetWork = tm.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryCodeNetWork)) {
            return countryCodeNetWork.toUpperCase(Locale.US);
        }
        String countryCodeLocale = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(countryCodeLocale)) {
            return countryCodeLocale.toUpperCase(Locale.getDefault());
        }
        return "";
    }
}
