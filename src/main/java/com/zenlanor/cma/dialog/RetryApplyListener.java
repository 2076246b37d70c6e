package com.zenlanor.cma.dialog;

/** Try-again button of DefaultLauncherRetryDialog. */
public interface RetryApplyListener {
    void onApply();
}
