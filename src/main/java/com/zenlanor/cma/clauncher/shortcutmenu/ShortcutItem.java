package com.zenlanor.cma.clauncher.shortcutmenu;

/** One entry of the shortcut menu: its key, label and text colours. */
final class ShortcutItem {
    static final int SELECTED_COLOR = 0xFF29B6F6;
    static final int NORMAL_COLOR = 0xFFFFFFFF;

    final String key;
    final int labelId;
    int selectedColor = SELECTED_COLOR;
    int normalColor = NORMAL_COLOR;

    ShortcutItem(String key, int labelId) {
        this.key = key;
        this.labelId = labelId;
    }
}
