package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.io.File;

/** A theme shipped as a package: installed, or downloaded by the store. */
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

    /** The installed package, else the theme's downloaded file that the store keeps for it. */
    @Override
    public ThemeResources open(Context context) throws PackageManager.NameNotFoundException {
        try {
            return ThemeResources.load(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            for (ThemeInfoModel m : ThemeDataStore.queryThemes(context, "packageName = ?", new String[] {packageName})) {
                if (m.filePath != null && new File(m.filePath).isFile()) {
                    return ThemeResources.loadArchive(context, m.filePath);
                }
            }
            throw e;
        }
    }

    @Override
    protected Bitmap getBackground(Context context) {
        ThemeResources res = ThemeManager.getThemeResources();
        Bitmap b = res != null && packageName.equals(res.getPackageName())
                ? res.getBitmap("wallpaper") : null;
        return b != null ? b : super.getBackground(context);
    }
}
