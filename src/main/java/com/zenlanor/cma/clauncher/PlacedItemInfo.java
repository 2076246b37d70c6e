package com.zenlanor.cma.clauncher;

/** An item the launcher keeps in its database, with its place on a page or in the hotseat. */
public class PlacedItemInfo extends ItemInfo {
    public static final long NO_ID = -1;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long id = NO_ID;
    /** CONTAINER_DESKTOP, CONTAINER_HOTSEAT or the id of a folder. */
    public long container = NO_ID;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int appWidgetId = -1;
    /** Class name of a built-in widget or the provider of a system widget. */
    public String widgetClass;
}
