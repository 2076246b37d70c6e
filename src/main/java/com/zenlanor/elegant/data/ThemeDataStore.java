/*
 * Reads and writes theme rows through the store's content provider, so each change goes through
 * ThemeProvider and notifies observers such as the screens ThemeManager registers. COLUMNS fixes
 * one order that saveTheme's value array and queryThemes' cursor indices both follow. Saving is
 * update-then-insert by package name, and setCurrentTheme moves the applied mark in two separate
 * updates.
 */
package com.zenlanor.elegant.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlanor.elegant.ProviderUris;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.widget.ThemeStatus;

import java.util.ArrayList;

/** The themes the user downloads and applies, one row a package, in the store's provider (table theme). */
public final class ThemeDataStore {
    /**
     * Order matters: index i here is cursor column i in queryThemes and entry i of the array in
     * saveTheme, so a column added or moved must change all three.
     */
    private static final String[] COLUMNS = {"id", "packageName", "name", "title", "downloadUrl", "resourceName",
            "thumbnail", "themeType", "filePath", "status", "hotFlag", "free", "downloadCount", "preferredText",
            "displayText"};

    private ThemeDataStore() {
    }

    private static Uri uri(Context context) {
        // Type 291 with no row id is the provider's whole theme table.
        return new ProviderUris(context).buildUri(false, 291);
    }

    /** Inserts the theme or, when its package is stored already, replaces that row's values. */
    public static void saveTheme(Context context, ThemeInfoModel m) {
        ContentValues v = new ContentValues();
        // status and hotFlag get null here and are set as numbers just below, replacing these
        // nulls.
        String[] s = {m.id, m.packageName, m.name, m.title, m.downloadUrl, m.resourceName, m.thumbnail,
                m.themeType, m.filePath, null, null, m.free, m.downloadCount, m.preferredText, m.displayText};
        for (int i = 0; i < COLUMNS.length; i++) {
            v.put(COLUMNS[i], s[i]);
        }
        v.put("status", m.status);
        v.put("hotFlag", m.hotFlag);
        ContentResolver cr = context.getContentResolver();
        // Update first: when no row has this package name, update returns 0 and the row is
        // inserted; packageName is UNIQUE in the table, so there is at most one row per package.
        if (cr.update(uri(context), v, "packageName = ?", new String[]{m.packageName}) == 0) {
            cr.insert(uri(context), v);
        }
    }

    public static void updateTheme(Context context, ThemeInfoModel m) {
        saveTheme(context, m);
    }

    /** selection over the column names (= the model's field names), values as selectionArgs. */
    public static ArrayList<ThemeInfoModel> queryThemes(Context context, String selection, String[] selectionArgs) {
        ArrayList<ThemeInfoModel> list = new ArrayList<ThemeInfoModel>();
        // Sorted by _id, which AUTOINCREMENT assigns in insertion order.
        Cursor c = context.getContentResolver().query(uri(context), COLUMNS, selection, selectionArgs, "_id");
        // A null cursor yields an empty list rather than an error.
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                ThemeInfoModel m = new ThemeInfoModel();
                m.id = c.getString(0);
                m.packageName = c.getString(1);
                m.name = c.getString(2);
                m.title = c.getString(3);
                m.downloadUrl = c.getString(4);
                m.resourceName = c.getString(5);
                m.thumbnail = c.getString(6);
                m.themeType = c.getString(7);
                m.filePath = c.getString(8);
                m.status = c.getInt(9);
                m.hotFlag = c.getInt(10);
                m.free = c.getString(11);
                m.downloadCount = c.getString(12);
                m.preferredText = c.getString(13);
                m.displayText = c.getString(14);
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteTheme(Context context, String packageName) {
        context.getContentResolver().delete(uri(context), "packageName = ?", new String[]{packageName});
    }

    /** Marks the package as the applied theme (status 5); the one applied before goes back to 2. Null: none. */
    public static void setCurrentTheme(Context context, String packageName) {
        ContentResolver cr = context.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("status", ThemeStatus.INSTALLED);
        // Demoting first leaves no row at status 5, and the second update marks at most one, since
        // packageName is unique; the two updates are separate, so observers can see the state in
        // between.
        cr.update(uri(context), v, "status = ?", new String[]{"5"});
        if (packageName != null) {
            v.put("status", ThemeStatus.APPLIED);
            cr.update(uri(context), v, "packageName = ?", new String[]{packageName});
        }
    }
}
