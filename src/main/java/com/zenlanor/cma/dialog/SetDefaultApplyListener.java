package com.zenlanor.cma.dialog;

/** Apply button of DefaultLauncherDialog. */
public interface SetDefaultApplyListener {
    void onApply();
}
