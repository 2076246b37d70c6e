package com.zenlanor.cma.clauncher;

import android.graphics.Rect;
import android.view.View;

/** A guide shown over the launcher by Launcher.showPopupPanel until it is tapped away. */
public interface Cling {
    void show();

    void hide();

    /** The area that lets touches through to the launcher, or null. */
    Rect getHitRect();

    /** The area whose tap closes the guide, or null for anywhere. */
    Rect getCloseRect();

    View getView();
}
