package com.zenlanor.cma;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.menu.bitmapfun.SdkVersions;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.util.DisplayUtils;
import com.phone.ulauncher.pro.no.ad.R;

import java.io.FileOutputStream;

/** Helpers shared by the launcher's screens. */
public final class AppUtils {
    private AppUtils() {
    }

    private static Intent homeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /** True when the system's default HOME activity belongs to this app. */
    public static boolean isDefaultLauncher(Context context) {
        return context.getPackageName().equals(getDefaultHomePackage(context));
    }

    /** The package of the default home app; "android" (the chooser) or null when none is set. */
    public static String getDefaultHomePackage(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(),
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * Drops the current default home app: ours by clearing our preferred activities, another
     * app's by switching our spare HOME alias on and off, which makes the system forget it.
     */
    public static void clearDefaultLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.clearPackagePreferredActivities(context.getPackageName());
        } catch (Exception e) {
            Log.w("AppUtils", "clear preferred", e);
        }
        ComponentName alias = new ComponentName(context.getPackageName(),
                "com.zenlanor.cma.clauncher.HomeAlias");
        try {
            pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.w("AppUtils", "toggle home alias", e);
        }
    }

    public static void resetPreferredLauncher(Context context) {
        clearDefaultLauncher(context);
    }

    /** Sends HOME; with no default home set the system asks which launcher to use. */
    public static void openHomeChooser(Context context) {
        Intent intent = homeIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("AppUtils", "home chooser", e);
        }
    }

    public static void showChooseLauncher(Context context) {
        openHomeChooser(context);
    }

    public static void showLauncherChooser(Context context) {
        openHomeChooser(context);
    }

    public static boolean canResolveUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens the store page of a package: the market app when present, else the web page. */
    public static void openMarketPage(Context context, String packageName) {
        String uri = "market://details?id=" + packageName;
        if (!canResolveUri(context, uri)) {
            uri = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, R.string.market_unaviable, Toast.LENGTH_SHORT);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppLauncherHelper.isPackageInstalled(context, packageName);
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return isAppInstalled(context, "com.android.vending");
    }

    /** Marks a view as selected (or not), after delayMs when that is positive. */
    public static void highlightView(Context context, final View view, final boolean highlight,
            int delayMs) {
        Runnable r = new Runnable() {
            public void run() {
                view.setSelected(highlight);
            }
        };
        if (delayMs > 0) {
            view.postDelayed(r, delayMs);
        } else {
            r.run();
        }
    }

    /** Screens that draw their own title bar: no window title; translucent navigation bar. */
    public static void setupStatusBar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (SdkVersions.supportsTranslucentNavigation() && hasNavigationBar(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void setupActivity(Activity activity) {
        setupStatusBar(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Height of the on-screen navigation bar in px, 0 when there is none. */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Starts the launcher in a fresh task and closes the given screen. */
    public static void restartLauncher(Activity activity) {
        Intent intent = new Intent(activity, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activity, intent);
        activity.finish();
    }

    /** Starts an activity; false when nothing can take the intent. */
    public static boolean startActivity(Context context, Intent intent) {
        return DisplayUtils.startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Activity activity, Intent intent) {
        return startActivity(activity, intent);
    }

    public static int dpToPx(int dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Writes the bitmap as PNG to the file name + ".png" in the folder dir. */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
        FileOutputStream out = null;
        String path = new java.io.File(dir, name + ".png").getPath();
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.w("AppUtils", "save bitmap " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Icon scale of a size level 0..4: 0.8, 0.9, 1.0 (level 2, the default), 1.1, 1.2. */
    public static float getIconScale(int level) {
        return 0.8f + 0.1f * Math.max(0, Math.min(4, level));
    }
}
