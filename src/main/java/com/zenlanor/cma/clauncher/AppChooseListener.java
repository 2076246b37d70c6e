package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Answers of the app chooser opened from the menu panel. */
public interface AppChooseListener {
    void onAppsChosen(ArrayList<ShortcutInfo> apps);

    void onCancel();

    void onDismiss();
}
