package com.zenlanor.cma.dialog;

/** Later button of DefaultLauncherRetryDialog. */
public interface RetryLaterListener {
    void onLater();
}
