package com.zenlanor.cma.clauncher;

/** Told when a paged view starts and stops moving between pages. */
public interface PageScrollingListener {
    void onScrollStart();

    void onScrollEnd();
}
