package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** What the hidden-apps screen asks of its host. */
public interface PrivacyCallback {
    /** Close the hidden-apps screen. */
    void onFinish();

    /** The right PIN was entered; true when the host takes over, false to show the app list. */
    boolean onPasswordVerified();

    /** An app was tapped in the list. */
    void onAppSelected(ShortcutInfo info);

    /** The user changed which apps are hidden. */
    void onAppListChanged(ArrayList<ShortcutInfo> visible, ArrayList<ShortcutInfo> hidden);
}
