package com.zenlanor.elegant;

import com.phone.ulauncher.pro.no.ad.R;

/** Colour resources of the theme store (a plain colour and a colour state list). */
public final class ResAttr {
    public static final int transparent = R.color.transparent;
    public static final int tabPageIndicator_color = R.color.tab_page_indicator_color;

    private ResAttr() {
    }
}
