package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Answers of an app selection list: a tapped app, and the new split of checked apps. */
public interface AppSelectCallback {
    void onAppSelected(ShortcutInfo info);

    void onAppListChanged(ArrayList<ShortcutInfo> unchecked, ArrayList<ShortcutInfo> checked);
}
