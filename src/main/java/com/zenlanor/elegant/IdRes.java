package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** View ids of the theme store, read through the app's R class. */
public final class IdRes {
    public static final int main_tab_theme = R.id.main_tab_theme;
    public static final int main_tab_locktheme = R.id.main_tab_locktheme;
    public static final int main_tab_wallpaper = R.id.main_tab_wallpaper;
    public static final int main_tab_local = R.id.main_tab_local;
    public static final int main_tab_group = R.id.main_tab_group;
    public static final int local_tab_pager = R.id.local_tab_pager;
    public static final int local_tab_indicator = R.id.local_tab_indicator;
    public static final int content = R.id.content;
    public static final int gv_myThemes = R.id.gv_myThemes;
    public static final int iv_btn_titlebar_back = R.id.iv_btn_titlebar_back;
    public static final int iv_download = R.id.iv_download;
    public static final int tab_pager = R.id.tab_pager;
    public static final int theme_tab_indicator = R.id.theme_tab_indicator;
    public static final int iv_local_themes = R.id.iv_local_themes;
    public static final int tv_bubble_download = R.id.tv_bubble_download;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_logo = R.id.iv_logo;
    public static final int content_container = R.id.content_container;
    public static final int base_container = R.id.base_container;
    public static final int rl_bottom_details_base = R.id.rl_bottom_details_base;
    public static final int theme_gallery = R.id.theme_gallery;
    public static final int rl_details_titlebar = R.id.rl_details_titlebar;
    public static final int iv_details_back = R.id.iv_details_back;
    public static final int tv_details_title = R.id.tv_details_title;
    public static final int btn_details_delete = R.id.btn_details_delete;
    public static final int btn_details_status = R.id.btn_details_status;
    public static final int theme_row = R.id.theme_row;
    public static final int theme_list_column_left = R.id.theme_list_column_left;
    public static final int theme_list_column_center = R.id.theme_list_column_center;
    public static final int theme_list_column_right = R.id.theme_list_column_right;
    public static final int theme_preview = R.id.theme_preview;
    public static final int theme_name = R.id.theme_name;
    public static final int download_layout = R.id.download_layout;
    public static final int icon_down = R.id.icon_down;
    public static final int theme_download_text = R.id.theme_download_text;
    public static final int theme_frame = R.id.theme_frame;
    public static final int flag = R.id.flag;
    public static final int iv_my_theme_thumb = R.id.iv_my_theme_thumb;
    public static final int tv_my_theme_name = R.id.tv_my_theme_name;
    public static final int tv_my_theme_applied = R.id.tv_my_theme_applied;
    public static final int tv_my_theme_delete = R.id.tv_my_theme_delete;
    public static final int lv_store_list = R.id.lv_store_list;
    public static final int tv_store_empty = R.id.tv_store_empty;
    public static final int tv_detail_name = R.id.tv_detail_name;
    public static final int tv_wallpaper_info = R.id.tv_wallpaper_info;
    public static final int btn_wallpaper_choose = R.id.btn_wallpaper_choose;
    public static final int iv_lock_theme_image = R.id.iv_lock_theme_image;
    public static final int tv_lock_theme_name = R.id.tv_lock_theme_name;

    private IdRes() {
    }
}
