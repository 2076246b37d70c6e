package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** A folder on the desktop and the apps in it. */
public class FolderInfo extends PlacedItemInfo {
    public final ArrayList<AppInfo> contents = new ArrayList<AppInfo>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
        title = "";
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
