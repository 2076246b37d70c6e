package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.clauncher.settings.SettingsChangeListener;
import com.zenlanor.cma.theme.IconLoadCallback;
import com.zenlanor.cma.theme.IconRequest;

/**
 * A built-in desktop item that may sit in the dock. The dock hides and shows its label through
 * {@link #getInnerTextViewForDockbar()}; the other hooks do nothing unless an item needs them.
 */
public interface DockbarItem {
    TextView getInnerTextViewForDockbar();

    default boolean isDockbarSupported() {
        return false;
    }

    default void onDockbarEnter() {
    }

    default void onDockbarLeave() {
    }

    /** The item was placed on a page or in the dock. */
    default void onAttach() {
    }

    /** The item was taken off its page or out of the dock. */
    default void onDetach() {
    }

    default boolean isDraggable() {
        return true;
    }

    /** The icon theme changed: the item reloads its icon (onIconChanged, when it has one). */
    default void applyIconInfo(IconLoadCallback callback, IconRequest request) {
        if (this instanceof SettingsChangeListener) {
            ((SettingsChangeListener) this).onIconChanged(callback, request);
        }
    }
}
