package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.icon.IconLoadCallback;
import com.zenlanor.cma.icon.IconRequest;

/** A desktop view that follows the icon size and icon theme settings. */
public interface SettingsChangeListener {
    void onIconSizeChanged();

    void onIconChanged(IconLoadCallback callback, IconRequest request);
}
