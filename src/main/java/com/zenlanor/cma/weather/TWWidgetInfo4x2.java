package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.phone.ulauncher.pro.no.ad.R;

/** The large clock widget: time and date over 4 x 2 cells. */
public class TWWidgetInfo4x2 extends BaseWidgetInfo {
    public TWWidgetInfo4x2() {
        spanX = 4;
        spanY = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_4x2;
    }
}
