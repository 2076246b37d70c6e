package com.zenlanor.cma.weather.weather4x1;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.phone.ulauncher.pro.no.ad.R;

/** The clock bar widget: time and date on one row of 4 cells. */
public class TWWidgetInfo4x1 extends BaseWidgetInfo {
    public TWWidgetInfo4x1() {
        spanX = 4;
        spanY = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_4x1;
    }
}
