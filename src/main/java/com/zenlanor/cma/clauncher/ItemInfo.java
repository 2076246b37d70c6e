package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/** Base of everything the launcher shows: a title, the intent it starts and an item type. */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_WIDGET = 4;
    public static final int ITEM_TYPE_BUILTIN_WIDGET = 5;

    public int itemType;
    public CharSequence title;
    public Intent intent;

    public ComponentName getComponent() {
        return intent != null ? intent.getComponent() : null;
    }

    /** The icon for this item from the cache, or null when it has none. */
    public Bitmap getIcon(AppIconCache cache) {
        ComponentName c = getComponent();
        return c != null && cache != null ? cache.getIcon(c) : null;
    }
}
