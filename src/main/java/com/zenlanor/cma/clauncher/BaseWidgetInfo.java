package com.zenlanor.cma.clauncher;

/**
 * A widget built into the launcher, made by class name: its layout and its size in cells.
 * As an item it is kept in the launcher's database with its class name.
 */
public abstract class BaseWidgetInfo extends PlacedItemInfo {

    public BaseWidgetInfo() {
        itemType = ITEM_TYPE_BUILTIN_WIDGET;
        widgetClass = getClass().getName();
    }

    public abstract int getLayoutId();

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }
}
