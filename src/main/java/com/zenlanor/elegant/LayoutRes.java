package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** Layouts of the theme store, read through the app's R class. */
public final class LayoutRes {
    public static final int activity_theme_wallpaper = R.layout.activity_theme_wallpaper;
    public static final int activity_local = R.layout.activity_local;
    public static final int activity_mythemes = R.layout.activity_mythemes;
    public static final int tab = R.layout.tab;
    public static final int adapter_top_list_three = R.layout.adapter_top_list_three;
    public static final int store_item_my_theme = R.layout.store_item_my_theme;
    public static final int store_activity_base = R.layout.store_activity_base;
    public static final int store_activity_details = R.layout.store_activity_details;
    public static final int store_fragment_list = R.layout.store_fragment_list;
    public static final int store_fragment_detail = R.layout.store_fragment_detail;
    public static final int store_fragment_wallpaper = R.layout.store_fragment_wallpaper;
    public static final int store_item_lock_theme = R.layout.store_item_lock_theme;

    private LayoutRes() {
    }
}
