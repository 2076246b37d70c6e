package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** String resources of the theme store, read through the app's R class. */
public final class ResString {
    public static final int app_name = R.string.app_name;
    public static final int video_wallpaper = R.string.video_wallpaper;
    public static final int wallpaper = R.string.wallpaper;
    public static final int request_theme_storage = R.string.request_theme_storage;
    public static final int dialog_delete_title = R.string.dialog_delete_title;
    public static final int dialog_delete_message = R.string.dialog_delete_message;
    public static final int theme_already_applied = R.string.theme_already_applied;
    public static final int SdCard_Notexisting = R.string.SdCard_Notexisting;
    public static final int view_tab_main_tab_1 = R.string.view_tab_main_tab_1;
    public static final int view_tab_main_tab_2 = R.string.view_tab_main_tab_2;
    public static final int view_tab_main_tab_3 = R.string.view_tab_main_tab_3;
    public static final int view_tab_main_tab_5 = R.string.view_tab_main_tab_5;
    public static final int theme_no_network = R.string.theme_no_network;
    public static final int txt_item_download_bottom_insufficient = R.string.txt_item_download_bottom_insufficient;
    public static final int store_theme_more = R.string.store_theme_more;
    public static final int store_theme_default = R.string.store_theme_default;
    public static final int store_theme_applied = R.string.store_theme_applied;
    public static final int store_theme_apply = R.string.store_theme_apply;
    public static final int store_theme_delete = R.string.store_theme_delete;
    public static final int store_theme_download = R.string.store_theme_download;
    public static final int store_theme_downloading = R.string.store_theme_downloading;
    public static final int store_search = R.string.store_search;
    public static final int store_wallpaper_static = R.string.store_wallpaper_static;
    public static final int store_wallpaper_live = R.string.store_wallpaper_live;
    public static final int store_wallpaper_choose = R.string.store_wallpaper_choose;
    public static final int store_wallpaper_choose_live = R.string.store_wallpaper_choose_live;
    public static final int store_lock_theme_empty = R.string.store_lock_theme_empty;
    public static final int store_country = R.string.store_country;

    private ResString() {
    }
}
