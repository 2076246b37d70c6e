package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** Dimensions of the theme store, read through the app's R class. */
public final class DimenRes {
    public static final int size_2dp = R.dimen.size_2dp;
    public static final int size_48dp = R.dimen.size_48dp;

    private DimenRes() {
    }
}
