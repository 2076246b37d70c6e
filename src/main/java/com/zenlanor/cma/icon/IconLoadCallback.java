package com.zenlanor.cma.icon;

/** Runs the view work of an icon reload on the UI thread. */
public interface IconLoadCallback {
    void post(Runnable r);
}
