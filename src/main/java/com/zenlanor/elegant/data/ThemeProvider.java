/*
 * Serves the store's SQLite database through content URIs: each table has a list URI and a URI
 * ending in a row id. Match codes pack both facts, table index times two plus one for a row URI,
 * and where and args turn a row URI into an extra _id condition. Each write that changes rows
 * notifies the URI it was given, and queries watch their URI, so cursors and ContentObservers see
 * the change.
 */
package com.zenlanor.elegant.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.elegant.ProviderUris;

/** The store's own data: tables theme (URI type 291) and wallaper (564), with an optional row id. */
public class ThemeProvider extends ContentProvider {
    private static final String[] TABLES = {"theme", "wallaper"};
    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        String authority = new ProviderUris(getContext()).getAuthority();
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int t = 0; t < TABLES.length; t++) {
            // theme gets codes 0 and 1, wallaper 2 and 3; code / 2 picks the table and code % 2
            // marks a row URI.
            matcher.addURI(authority, TABLES[t], t * 2);
            matcher.addURI(authority, TABLES[t] + "/#", t * 2 + 1);
        }
        helper = new SQLiteOpenHelper(getContext(), "elegant.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE theme (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT,"
                        + " packageName TEXT UNIQUE, name TEXT, title TEXT, downloadUrl TEXT, resourceName TEXT,"
                        + " thumbnail TEXT, themeType TEXT, filePath TEXT, status INTEGER, hotFlag INTEGER,"
                        + " free TEXT, downloadCount TEXT, preferredText TEXT, displayText TEXT)");
                db.execSQL("CREATE TABLE wallaper (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT,"
                        + " thumbnail TEXT, downloadUrl TEXT, filePath TEXT, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private int match(Uri uri) {
        int code = matcher.match(uri);
        // NO_MATCH is -1, so any URI outside these patterns is rejected with an exception.
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /** Adds "_id = ?" for a URI with a row id; the id goes in as a parameter. */
    private static String where(int code, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        // Example: .../theme/7 with selection "status = ?" gives code 1 and "(status = ?) AND _id
        // = ?"; the parentheses keep an OR in the caller's selection from escaping the id check.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(int code, Uri uri, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 0, n);
        }
        // The id goes last, to line up with the _id placeholder that where appends; for
        // .../theme/7 with args {"5"} this gives {"5", "7"}.
        all[n] = String.valueOf(ContentUris.parseId(uri));
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Cursor c = helper.getReadableDatabase().query(TABLES[code / 2], projection, where(code, selection),
                args(code, uri, selectionArgs), null, null, sortOrder);
        // Lets this cursor's observers hear of changes notified on its URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        // CONFLICT_REPLACE: inserting a packageName already in theme replaces that row, with a new
        // _id, instead of failing.
        long row = helper.getWritableDatabase().insertWithOnConflict(TABLES[code / 2], null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (row < 0) {
            return null;
        }
        notifyChange(uri);
        // Returns the table's list URI plus the new row id, whichever URI form was passed in.
        return ContentUris.withAppendedId(new ProviderUris(getContext()).buildUri(false, code < 2 ? 291 : 564), row);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int n = helper.getWritableDatabase().update(TABLES[code / 2], values, where(code, selection),
                args(code, uri, selectionArgs));
        // Observers are notified only when rows actually changed.
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int n = helper.getWritableDatabase().delete(TABLES[code / 2], where(code, selection),
                args(code, uri, selectionArgs));
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        // E.g. a row URI of theme gives vnd.android.cursor.item/theme.
        return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + TABLES[code / 2];
    }
}
