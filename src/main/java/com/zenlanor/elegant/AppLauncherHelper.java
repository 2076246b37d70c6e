package com.zenlanor.elegant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.download.core.util.DownloadKeyUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.theme.PackageThemeSource;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeSource;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.DownloadListener;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.permission.PermissionHelper;
import com.zenlanor.elegant.util.DisplayUtils;
import com.zenlanor.elegant.util.PreferenceUtils;
import com.zenlanor.elegant.widget.ThemeStatus;

import java.io.File;
import java.util.ArrayList;

/** Theme files, downloads, installed packages and hand-offs to the Launcher. */
public final class AppLauncherHelper {
    /** Free space a theme download needs at least. */
    static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
    /** Installed theme packages may carry this prefix before the theme's package name. */
    public static final String THEME_PREFIX = "com.zenlanor.cma.clauncher.theme.v";

    private AppLauncherHelper() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** External storage when mounted, else the app's files dir. */
    public static String getStorageRoot(Context context) {
        return isSdCardAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
    }

    /** The store's dir of that name: root/clauncher.cyou.inc/elegant/name. */
    public static String getDataDir(Context context, String name) {
        return getStorageRoot(context) + File.separator + "clauncher.cyou.inc" + File.separator + "elegant"
                + File.separator + name;
    }

    public static String getDownloadDir(Context context, String name) {
        return getDataDir(context, name);
    }

    public static String getThemeResourceDir(Activity activity, String name) {
        return getDataDir(activity, name);
    }

    /** The name of the theme's file: key(url).amr. */
    private static String themeFileName(String url) {
        return DownloadKeyUtils.generateKey(url) + ".amr";
    }

    /** The theme's downloaded file, dir/package/key(url).amr, or null when it is not there. */
    public static File findThemeFile(Context context, String packageName, String url) {
        File file = new File(getDownloadDir(context, ".ThemeResources") + File.separator + packageName,
                themeFileName(url));
        return file.exists() ? file : null;
    }

    /** Points the model at its file in dir (dir/key(url).amr). */
    public static void loadLocalTheme(ThemeInfoModel model, String dir) {
        applyResourcePath(model, dir + File.separator + themeFileName(model.downloadUrl));
        model.themeType = "AMR";
    }

    public static void applyResourcePath(ThemeInfoModel model, String path) {
        model.filePath = path;
    }

    public static boolean hasEnoughSpace(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir.getUsableSpace() >= MIN_FREE_BYTES;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads the theme into dir/package/key(url).amr. With storage permission it starts now and
     * returns false; otherwise it asks first and returns true (the download starts once granted).
     */
    public static boolean startDownload(Activity activity, ThemeInfoModel model, DownloadListener listener) {
        model.resourceName = model.packageName + File.separator + themeFileName(model.downloadUrl);
        Runnable task = new ThemeInstallRunnable(activity, model, listener);
        if (com.yanzhenjie.permission.b_2.b(activity, com.yanzhenjie.permission.i.i)) {
            task.run();
            return false;
        }
        PermissionHelper.request(activity, com.yanzhenjie.permission.i.i, new StorageCallback(task, activity, true));
        return true;
    }

    /** Whether pkg is the theme's package, plain or with THEME_PREFIX. */
    public static boolean isThemePackage(ThemeInfoModel theme, String pkg) {
        return pkg.equals(theme.packageName) || pkg.equals(THEME_PREFIX + theme.packageName);
    }

    /** The package of the theme the Launcher shows, or null for the default theme. */
    public static String appliedThemePackage() {
        ThemeSource current = ThemeManager.getCurrentTheme();
        return current instanceof PackageThemeSource ? ((PackageThemeSource) current).getThemeName() : null;
    }

    /** Keeps the stored statuses in line with the theme the Launcher has applied: it is 5, the others 2. */
    public static void syncThemes(Activity activity, ArrayList<ThemeInfoModel> themes) {
        String applied = appliedThemePackage();
        for (ThemeInfoModel t : themes) {
            if (t.status != ThemeStatus.INSTALLED && t.status != ThemeStatus.APPLIED) {
                continue;
            }
            int status = applied != null && t.packageName != null && isThemePackage(t, applied) ? ThemeStatus.APPLIED : ThemeStatus.INSTALLED;
            if (status != t.status) {
                t.status = status;
                ThemeDataStore.updateTheme(activity, t);
            }
        }
    }

    public static Intent getLauncherIntent(Activity activity) {
        return new Intent(activity, Launcher.class);
    }

    /** Hands the theme's package (or its installed prefixed form) to the Launcher; see applyDiyTheme. */
    public static void applyTheme(Activity activity, ThemeInfoModel theme) {
        String pkg = theme.packageName;
        if (!isPackageInstalled(activity, pkg) && isPackageInstalled(activity, THEME_PREFIX + pkg)) {
            pkg = THEME_PREFIX + pkg;
        }
        apply(activity, pkg, theme.packageName);
    }

    /** Hands the theme package to the Launcher, goes home, marks it applied and closes with result 801. */
    public static void applyDiyTheme(Activity activity, String packageName) {
        apply(activity, packageName, packageName);
    }

    private static void apply(Activity activity, String themePackage, String storedPackage) {
        DisplayUtils.startActivitySafely(activity, getLauncherIntent(activity).putExtra("theme_package", themePackage));
        ThemeDataStore.setCurrentTheme(activity, storedPackage);
        PreferenceUtils.setApplyCount(activity, PreferenceUtils.getApplyCount(activity) + 1);
        activity.setResult(801);
        activity.finish();
    }

    /** Uninstalls an installed DIY theme (plain or prefixed package), else deletes the theme's file and its stored record. */
    public static void uninstallTheme(Context context, ThemeInfoModel theme) {
        String packageName = isPackageInstalled(context, theme.packageName) ? theme.packageName
                : THEME_PREFIX + theme.packageName;
        if (TextUtils.equals(theme.themeType, "DIY") && isPackageInstalled(context, packageName)) {
            uninstallPackage(context, packageName);
            return;
        }
        if (!TextUtils.isEmpty(theme.filePath)) {
            new File(theme.filePath).delete();
        }
        File file = findThemeFile(context, theme.packageName, theme.downloadUrl);
        if (file != null) {
            file.delete();
        }
        ThemeDataStore.deleteTheme(context, theme.packageName);
    }

    public static void removeTheme(Context context, ThemeInfoModel theme) {
        uninstallTheme(context, theme);
    }

    public static void uninstallPackage(Context context, String packageName) {
        DisplayUtils.startActivitySafely(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static void openAppSettings(Activity activity, String packageName) {
        DisplayUtils.startActivitySafely(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean launchApp(Context context, String packageName) {
        return DisplayUtils.startActivitySafely(context,
                context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
