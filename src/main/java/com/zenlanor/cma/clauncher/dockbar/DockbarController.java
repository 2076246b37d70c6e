package com.zenlanor.cma.clauncher.dockbar;

import android.view.HapticFeedbackConstants;
import android.view.View;

/** Feedback for a built-in item that can sit in the dock. */
public final class DockbarController {
    private final View item;

    private DockbarController(View item) {
        this.item = item;
    }

    public static DockbarController create(View item) {
        return new DockbarController(item);
    }

    /** The item was tapped and started its work. */
    public void onItemClicked() {
        item.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
