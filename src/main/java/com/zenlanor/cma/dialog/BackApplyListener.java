package com.zenlanor.cma.dialog;

/** Apply button of DefaultLauncherBackDialog. */
public interface BackApplyListener {
    void onApply();
}
