/*
 * Describes a launcher widget that spans one cell by one cell and is built from the
 * widget_diy_theme_layer layout.
 */
package com.zenlanor.cma.diytheme;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.phone.ulauncher.pro.no.ad.R;

public class DiyThemeInfo extends BaseWidgetInfo {
	public DiyThemeInfo(){
		this.spanX = 1;
		this.spanY = 1;
	}

	@Override
	public final int getSpanX() {
		return spanX;
	}

	@Override
	public final int getSpanY() {
		return spanY;
	}
	@Override
	public final int getLayoutId(){
		return R.layout.widget_diy_theme_layer;
	}
}
