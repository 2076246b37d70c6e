/*
 * Describes a 1 × 1 launcher widget that inflates the memory cleaner layout; the span getters
 * return the fields set in the constructor.
 */
package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.phone.ulauncher.pro.no.ad.R;

public class CleanMemoryWidgetInfo extends BaseWidgetInfo {
    public CleanMemoryWidgetInfo() {
        spanX = 1;
        spanY = 1;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cleanmemory_widget;
    }

    @Override
    public final int getSpanX() {
        return spanX;
    }
    
    @Override
    public final int getSpanY() {
        return spanY;
    }

}
