package com.zenlanor.cma.dialog;

/** Close button of DefaultLauncherBackDialog. */
public interface BackCloseListener {
    void onClose();
}
