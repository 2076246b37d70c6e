package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/** A theme shipped as an installed package. */
public class PackageThemeSource extends ThemeSource {
    private final String packageName;

    public PackageThemeSource(String packageName) {
        super(ID_PACKAGE);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The theme's package, which also names it in the theme history. */
    public String getThemeName() {
        return getPackageName();
    }

    @Override
    public ThemeResources open(Context context) throws PackageManager.NameNotFoundException {
        return ThemeResources.load(context, packageName);
    }

    @Override
    protected Bitmap getBackground(Context context) {
        ThemeResources res = ThemeManager.getThemeResources();
        Bitmap b = res != null && packageName.equals(res.getPackageName())
                ? res.getBitmap("wallpaper") : null;
        return b != null ? b : super.getBackground(context);
    }
}
