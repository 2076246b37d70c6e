package com.zenlanor.cma.dialog;

/** Close button of DefaultLauncherDialog. */
public interface SetDefaultCloseListener {
    void onClose();
}
