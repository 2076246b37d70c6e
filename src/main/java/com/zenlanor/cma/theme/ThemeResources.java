package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** The resources of a theme package, looked up by name. */
public class ThemeResources {
    private final String packageName;
    private final Resources resources;

    ThemeResources(String packageName, Resources resources) {
        this.packageName = packageName;
        this.resources = resources;
    }

    /** Opens an installed theme package; throws when it is not installed. */
    public static ThemeResources load(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        Resources res = context.getPackageManager().getResourcesForApplication(packageName);
        return new ThemeResources(packageName, res);
    }

    /** Opens a theme's package archive (a downloaded theme file) without installing it. */
    public static ThemeResources loadArchive(Context context, String path)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            throw new PackageManager.NameNotFoundException(path);
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return new ThemeResources(info.packageName, pm.getResourcesForApplication(info.applicationInfo));
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLoaded() {
        return resources != null;
    }

    /** The theme's drawable of that name as a bitmap, or null when the theme has none. */
    public Bitmap getBitmap(String name) {
        int id = resources.getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            return null;
        }
        try {
            Drawable d = resources.getDrawable(id, null);
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                return ((BitmapDrawable) d).getBitmap();
            }
            int w = Math.max(d.getIntrinsicWidth(), 1);
            int h = Math.max(d.getIntrinsicHeight(), 1);
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(b));
            return b;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The theme's string of that name, or null. */
    public String getString(String name) {
        int id = resources.getIdentifier(name, "string", packageName);
        return id == 0 ? null : resources.getString(id);
    }
}
