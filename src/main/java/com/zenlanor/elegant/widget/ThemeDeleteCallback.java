package com.zenlanor.elegant.widget;

/** Told when the user confirms a ThemeDeleteDialog. */
public interface ThemeDeleteCallback {
    void deleteTheme();
}
