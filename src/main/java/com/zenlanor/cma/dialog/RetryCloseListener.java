package com.zenlanor.cma.dialog;

/** Close button of DefaultLauncherRetryDialog. */
public interface RetryCloseListener {
    void onClose();
}
