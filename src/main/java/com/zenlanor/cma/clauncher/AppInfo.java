package com.zenlanor.cma.clauncher;

/** An app icon on the desktop, the hotseat or in a folder. */
public class AppInfo extends ShortcutInfo {
    public static final String TYPE_APP = "app";
    /** The hotseat button that opens all apps. */
    public static final String TYPE_ALL_APPS = "allapp";

    public String type = TYPE_APP;
    /** Role name of the app in ShortcutStore ("dial", "camera" ...), when it has one. */
    public String appKey;

    public AppInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public AppInfo(ApplicationEntry app) {
        super(app);
    }
}
