package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** Drawables of the theme store, read through the app's R class. */
public final class DrawableRes {
    public static final int theme_title_tab_bg = R.drawable.theme_title_tab_bg;
    public static final int bg_logo_titlebar = R.drawable.bg_logo_titlebar;
    public static final int theme_preview_back_btn = R.drawable.theme_preview_back_btn;
    public static final int hot_flg = R.drawable.hot_flg;
    public static final int icon_downloading = R.drawable.icon_downloading;
    public static final int theme_download_icon = R.drawable.theme_download_icon;
    public static final int icon_apply = R.drawable.icon_apply;
    public static final int common_icon_pic_loading = R.drawable.common_icon_pic_loading;
    public static final int store_red_dot = R.drawable.store_red_dot;
    public static final int store_default_theme = R.drawable.store_default_theme;
    public static final int store_more_themes = R.drawable.store_more_themes;

    private DrawableRes() {
    }
}
