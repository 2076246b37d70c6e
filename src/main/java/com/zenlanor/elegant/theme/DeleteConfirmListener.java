/*
 * Runs when the user confirms deletion in the My Themes dialog, passing on to
 * MyThemes.deleteThemeAt the grid position the dialog was built with.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.widget.ThemeDeleteCallback;

/** The confirmed deletion of My Themes' cell at position. */
final class DeleteConfirmListener implements ThemeDeleteCallback {
    final MyThemes activity;
    final int position;

    DeleteConfirmListener(MyThemes activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void deleteTheme() {
        // position counts the grid's two fixed tiles, as ThemesAdapter passed it to
        // showDeleteDialog.
        MyThemes.deleteThemeAt(activity, position);
    }
}
