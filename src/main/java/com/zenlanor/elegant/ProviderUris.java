/*
 * Derives a content-provider authority from the running package name and builds content URIs for
 * theme or wallpaper rows under it.
 */
package com.zenlanor.elegant;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class ProviderUris {
    public String packageName = null;
    public boolean isLiteBuild = false;

    public ProviderUris(Context context) {
        packageName = context.getPackageName();
        // Lite is detected by the same package name that selects the lite authority in
        // getAuthority.
        isLiteBuild = TextUtils.equals(packageName, "com.cma.cyou.launcher.lite");
    }

    /**
     * Exact package-name matches pick the authority; any other package falls through to the last
     * value.
     */
    public final String getAuthority() {
        return TextUtils.equals(packageName, "com.zenlanor.cma.clauncher") ? "com.zenlanor.providers.elegantprovider"
                : TextUtils.equals(packageName, "com.cma.cyou.launcher.lite") ? "com.zenlanor.providers.elegantprovider_lite"
                : TextUtils.equals(packageName, "com.phone.ulauncher.pro.no.ad")
                ? "com.phone.ulauncher.pro.no.ad.providers.elegantprovider" : "";
    }

    // isId appends the row id 1 to the content uri
    public final Uri buildUri(boolean isId, int type) {
        String authority = getAuthority();
        Uri uri = null;
        switch (type) {
            case 291:
                uri = Uri.parse("content://" + authority + "/theme");
                break;
            case 564:
                uri = Uri.parse("content://" + authority + "/wallaper");
                break;
            default:
                break;
        }
        return isId && uri != null ? ContentUris.withAppendedId(uri, 1) : uri;
    }

}
