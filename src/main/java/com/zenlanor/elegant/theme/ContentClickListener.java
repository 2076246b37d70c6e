/*
 * Ends My Themes' selection mode when its background is tapped, redrawing the grid so the delete
 * buttons disappear.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/** A tap on My Themes' background leaves selection mode. */
final class ContentClickListener implements View.OnClickListener {
    final MyThemes activity;

    ContentClickListener(MyThemes activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without this check, every background tap would redraw the grid even when nothing
        // changed.
        if (activity.selectionMode) {
            activity.selectionMode = false;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
