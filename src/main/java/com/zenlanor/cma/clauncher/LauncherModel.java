/*
 * Keeps the launcher's desktop, hotseat and folder items in one SQLite table and loads them into
 * memory. On the first run, addDefaultItems lays out the installed apps and saves them; after
 * that, loadData reads every row through readItem, files each folder's apps into that folder and
 * publishes the rest, together with a page count, under the model's lock. notifyDataChanged then
 * hands a copy of that list to the launcher. The static add, update and delete helpers write
 * single items through values, and all database access goes through db, which shares one helper
 * across callers.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/** The launcher's items and their database (table favorites). */
public class LauncherModel {
    static final String TABLE = "favorites";
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;
    public static final int HOTSEAT_CELLS = 5;
    public static final int MAX_SCREENS = 8;
    private static final String PREFS = "launcher_model";

    /**
     * Sorts apps by title using the default locale's collation; a null title compares as the text
     * "null" because of String.valueOf.
     */
    public static final Comparator<ItemInfo> APP_COMPARATOR = new Comparator<ItemInfo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
        }
    };

    /** Folders in desktop order: page, then row, then column. */
    public static final Comparator<Folder> folderComparator = new Comparator<Folder>() {
        @Override
        public int compare(Folder a, Folder b) {
            FolderInfo x = a.info, y = b.info;
            if (x.screen != y.screen) return x.screen - y.screen;
            if (x.cellY != y.cellY) return x.cellY - y.cellY;
            return x.cellX - y.cellX;
        }
    };

    /**
     * One helper is shared by all callers; sDbContext records which application context opened it.
     */
    private static DbHelper sDb;
    private static Context sDbContext;

    private final Launcher launcher;
    /** Desktop and hotseat items (folder contents are in their folders). */
    final ArrayList<PlacedItemInfo> workspaceItems = new ArrayList<PlacedItemInfo>();
    final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    int screenCount = 1;

    LauncherModel(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Synchronized so that concurrent callers cannot build two helpers. If a different application
     * context arrives, the old helper is closed and a new one is opened. getWritableDatabase is
     * asked for on every call and reuses the helper's open connection.
     */
    static synchronized SQLiteDatabase db(Context context) {
        if (sDb == null || sDbContext != context.getApplicationContext()) {
            if (sDb != null) {
                sDb.close();
            }
            sDbContext = context.getApplicationContext();
            sDb = new DbHelper(sDbContext);
        }
        return sDb.getWritableDatabase();
    }

    /** Reads all items; on the first run the installed apps are laid out and saved first. */
    public void loadData() {
        AllAppsList.load(launcher);
        SQLiteDatabase db = db(launcher);
        // The "loaded" flag is only set at the end of addDefaultItems, so the default layout is
        // written once per install of these preferences.
        if (!launcher.getSharedPreferences(PREFS, 0).getBoolean("loaded", false)) {
            addDefaultItems(launcher, AllAppsList.getAll());
        }
        ArrayList<PlacedItemInfo> items = new ArrayList<PlacedItemInfo>();
        HashMap<Long, FolderInfo> folderMap = new HashMap<Long, FolderInfo>();
        ArrayList<AppInfo> inFolders = new ArrayList<AppInfo>();
        // Rows come back ordered by container, then page, row and column, so folder contents and
        // desktop items arrive in grid order.
        Cursor c = db.query(TABLE, null, null, null, null, null, "container, screen, cellY, cellX");
        try {
            while (c.moveToNext()) {
                PlacedItemInfo item = readItem(c);
                // readItem returns null for an intent it cannot parse, and such rows are skipped.
                if (item == null) {
                    continue;
                }
                if (item instanceof FolderInfo) {
                    folderMap.put(item.id, (FolderInfo) item);
                }
                // An app with a non-negative container sits inside a folder whose row id is that
                // container. Folders themselves, widgets and desktop or hotseat apps go to the
                // top-level list.
                if (item.container >= 0 && item instanceof AppInfo) {
                    inFolders.add((AppInfo) item);
                } else {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }
        for (AppInfo a : inFolders) {
            FolderInfo f = folderMap.get(a.container);
            // An app whose folder row no longer exists is dropped from memory, although its row
            // stays in the table.
            if (f != null) {
                f.contents.add(a);
            }
        }
        // The page count is the larger of the saved count and the highest desktop page used plus
        // one. For example, a saved 2 and an item on page 4 give 5, which is then capped at
        // MAX_SCREENS (8).
        int screens = launcher.getSharedPreferences(PREFS, 0).getInt("screens", 1);
        for (PlacedItemInfo item : items) {
            if (item.container == PlacedItemInfo.CONTAINER_DESKTOP) {
                screens = Math.max(screens, item.screen + 1);
            }
        }
        // The new state replaces the old in one locked step, so readers that hold the model's lock
        // never see a half-filled list. sItemsById holds only top-level items, not folder
        // contents.
        synchronized (this) {
            workspaceItems.clear();
            workspaceItems.addAll(items);
            folders.clear();
            folders.putAll(folderMap);
            screenCount = Math.min(screens, MAX_SCREENS);
            Launcher.sItemsById.clear();
            for (PlacedItemInfo item : items) {
                Launcher.sItemsById.put(item.id, item);
            }
        }
    }

    /** Binds what loadData read to the launcher's pages and hotseat. */
    public void notifyDataChanged() {
        // The launcher gets a copy, so later loads cannot change the list it is binding.
        launcher.bindWorkspace(new ArrayList<PlacedItemInfo>(workspaceItems), screenCount);
    }

    /**
     * The saved count is only a minimum: loadData raises it to cover any page that holds an item.
     */
    static void setScreenCount(Context context, int count) {
        context.getSharedPreferences(PREFS, 0).edit().putInt("screens", count).apply();
    }

    /** First run: the first apps go to the hotseat around the all-apps button, the rest fill pages. */
    static void addDefaultItems(Context context, List apps) {
        int hotseat = 0;
        // Desktop filling starts at cell 1 of page 0 because the cleaner widget is written to cell
        // 0.
        int screen = 0, cell = 1;
        // The cleaner widget takes the first cell: its first clean brings the set-default prompt (FirstClean).
        PlacedItemInfo cleaner = new com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo();
        cleaner.container = PlacedItemInfo.CONTAINER_DESKTOP;
        cleaner.screen = cleaner.cellX = cleaner.cellY = 0;
        addItemToDatabase(context, cleaner);
        AppInfo all = new AppInfo();
        all.type = AppInfo.TYPE_ALL_APPS;
        all.title = "";
        all.container = PlacedItemInfo.CONTAINER_HOTSEAT;
        // With 5 hotseat cells, the all-apps button takes the middle slot, 5 / 2 = 2.
        all.screen = HOTSEAT_CELLS / 2;
        all.cellX = HOTSEAT_CELLS / 2;
        all.cellY = 0;
        addItemToDatabase(context, all);
        for (Object o : apps) {
            AppInfo info = new AppInfo((ApplicationEntry) o);
            // The first four apps go to the hotseat and skip the middle slot: counters 0 and 1 map
            // to slots 0 and 1, and counters 2 and 3 map to slots 3 and 4.
            if (hotseat < HOTSEAT_CELLS - 1) {
                int x = hotseat < HOTSEAT_CELLS / 2 ? hotseat : hotseat + 1;
                info.container = PlacedItemInfo.CONTAINER_HOTSEAT;
                info.screen = x;
                info.cellX = x;
                info.cellY = 0;
                hotseat++;
            } else {
                // A page holds 4 × 5 = 20 cells. When cell reaches 20, filling moves to the next
                // page's cell 0. Once the last of the 8 pages is full, the remaining apps are not
                // placed at all.
                if (cell == COLUMNS * ROWS) {
                    if (screen == MAX_SCREENS - 1) {
                        break;
                    }
                    screen++;
                    cell = 0;
                }
                info.container = PlacedItemInfo.CONTAINER_DESKTOP;
                info.screen = screen;
                // Cells fill row by row. For example, cell 6 lands at column 2, row 1.
                info.cellX = cell % COLUMNS;
                info.cellY = cell / COLUMNS;
                cell++;
            }
            addItemToDatabase(context, info);
        }
        // The saved page count is the last page that was written to, plus one.
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("loaded", true)
                .putInt("screens", screen + 1).apply();
    }

    private static PlacedItemInfo readItem(Cursor c) {
        int type = c.getInt(c.getColumnIndexOrThrow("itemType"));
        PlacedItemInfo item;
        String intent = c.getString(c.getColumnIndexOrThrow("intent"));
        if (type == ItemInfo.ITEM_TYPE_FOLDER) {
            item = new FolderInfo();
        } else if (type == ItemInfo.ITEM_TYPE_WIDGET || type == ItemInfo.ITEM_TYPE_BUILTIN_WIDGET) {
            item = new PlacedItemInfo();
        } else {
            AppInfo app = new AppInfo();
            // "allapp" is the marker that values writes for the all-apps button, since that item
            // has no real intent.
            if ("allapp".equals(intent)) {
                app.type = AppInfo.TYPE_ALL_APPS;
            } else if (intent != null) {
                try {
                    app.intent = Intent.parseUri(intent, 0);
                } catch (URISyntaxException e) {
                    return null;
                }
                // appKey is looked up in ShortcutStore from the component's package and class
                // name, and is left unset for intents without a component.
                ComponentName cn = app.intent.getComponent();
                if (cn != null) {
                    app.appKey = com.zenlanor.cma.shortcuts.ShortcutStore.INSTANCE
                            .findShortcutName(cn.getPackageName(), cn.getClassName());
                }
            }
            item = app;
        }
        item.itemType = type;
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
        item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
        item.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
        item.widgetClass = c.getString(c.getColumnIndexOrThrow("widgetClass"));
        return item;
    }

    /**
     * Builds the row used by both insert and update. The keys must match the columns in
     * DbHelper.onCreate and those read by readItem.
     */
    private static ContentValues values(PlacedItemInfo item) {
        ContentValues v = new ContentValues();
        v.put("title", item.title == null ? null : item.title.toString());
        String intent = null;
        if (com.zenlanor.cma.shortcuts.ShortcutStore.isAllAppItem(item)) {
            intent = "allapp";
        } else if (item.intent != null) {
            intent = item.intent.toUri(0);
        }
        v.put("intent", intent);
        v.put("container", item.container);
        v.put("screen", item.screen);
        v.put("cellX", item.cellX);
        v.put("cellY", item.cellY);
        v.put("spanX", item.spanX);
        v.put("spanY", item.spanY);
        v.put("itemType", item.itemType);
        v.put("appWidgetId", item.appWidgetId);
        v.put("widgetClass", item.widgetClass);
        return v;
    }

    public static void addItemToDatabase(Context context, PlacedItemInfo item) {
        // The row id from insert becomes the item's id. SQLiteDatabase.insert returns -1 if the
        // row could not be written.
        item.id = db(context).insert(TABLE, null, values(item));
    }

    public static void updateItemInDatabase(Context context, PlacedItemInfo item) {
        // An item that was never saved has no row yet, so updating it becomes an insert.
        if (item.id == PlacedItemInfo.NO_ID) {
            addItemToDatabase(context, item);
            return;
        }
        db(context).update(TABLE, values(item), "_id=?", new String[] { String.valueOf(item.id) });
    }

    /** Removes the item, and the apps inside it when it is a folder. */
    public static void deleteItemFromDatabase(Context context, PlacedItemInfo item) {
        String[] args = new String[] { String.valueOf(item.id) };
        SQLiteDatabase db = db(context);
        db.delete(TABLE, "_id=?", args);
        if (item instanceof FolderInfo) {
            // A folder's apps store the folder's id as their container, so this second delete
            // removes its contents.
            db.delete(TABLE, "container=?", args);
        }
        Launcher.sItemsById.remove(item.id);
    }

    /** An app was uninstalled: its icons leave the desktop, hotseat and folders. */
    static void deletePackage(Context context, String pkg) {
        // Matches the "component=package/" part that Intent.toUri writes, so every shortcut to
        // that package is removed, wherever it sits.
        db(context).delete(TABLE, "intent LIKE ?", new String[] { "%component=" + pkg + "/%" });
    }

    /** Every cell taken on the desktop pages, as occupied[screen][x][y]. */
    static boolean[][][] occupiedCells(Context context) {
        boolean[][][] occupied = new boolean[MAX_SCREENS][COLUMNS][ROWS];
        Cursor c = db(context).query(TABLE, new String[] { "screen", "cellX", "cellY", "spanX", "spanY" },
                "container=?", new String[] { String.valueOf(PlacedItemInfo.CONTAINER_DESKTOP) }, null, null, null);
        try {
            while (c.moveToNext()) {
                int s = c.getInt(0);
                // Each item marks every cell its span covers. For example, cellX 2, cellY 3 with a
                // 2×2 span marks columns 2–3 and rows 3–4. Cells outside the pages or the grid are
                // skipped rather than raising an index error.
                for (int x = c.getInt(1); x < c.getInt(1) + c.getInt(3); x++) {
                    for (int y = c.getInt(2); y < c.getInt(2) + c.getInt(4); y++) {
                        if (s >= 0 && s < MAX_SCREENS && x >= 0 && x < COLUMNS && y >= 0 && y < ROWS) {
                            occupied[s][x][y] = true;
                        }
                    }
                }
            }
        } finally {
            c.close();
        }
        return occupied;
    }

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Opens launcher.db at schema version 1. The table is created only when the file does
            // not exist yet.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " intent TEXT, container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER, itemType INTEGER, appWidgetId INTEGER,"
                    + " widgetClass TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
