/*
 * Handles taps on the shortcut menu's add entries, choosing the launcher action by the string
 * resource id given at construction: system widget picker, system shortcut picker or new folder.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

final class AddItemClickListener implements View.OnClickListener {
    final ShortcutMenu panel;

    private int actionId;

    public AddItemClickListener(ShortcutMenu shortcutMenu, int actionId) {
        this.panel = shortcutMenu;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View v) {
        // While the panel reports desk editing, every tap is dropped before any action or
        // analytics event.
        if (this.panel.isEditDesk()) {
            return;
        }

        // An id matching none of the three cases does nothing.
        switch (actionId) {
        case R.string.add_system_widget:
            AnalyticsEvents.getInstance().logEvent("widget_click_system_widget");
            this.panel.launcher.pickAppWidget();
            break;
        case R.string.add_system_shortcut:
            AnalyticsEvents.getInstance().logEvent("widget_click_system_shortcut");
            this.panel.launcher.pickShortcut();
            break;
        case R.string.add_folder:
            this.panel.launcher.addFolder();
            break;
        }
    }
}
