/*
 * Adds a widget or shortcut to the launcher for the class given at construction, after logging
 * analytics events. Classes assignable to BaseWidgetInfo are added as in-app widget providers by
 * class name; any other class is wrapped in a ComponentName with the panel's context and added as
 * a component shortcut. Any exception from logging or adding is caught and printed, so a failed
 * add leaves no other effect.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.ComponentName;
import android.view.View;

import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.zenlanor.cma.weather.TWWidgetInfo4x2;
import com.zenlanor.cma.weather.weather4x1.TWWidgetInfo4x1;

final class WidgetLaunchClickListener implements View.OnClickListener {
	final ShortcutMenu panel;
	private Class<?> widgetClass;

	public WidgetLaunchClickListener(ShortcutMenu shortcutMenu,
			Class<?> widgetClass) {
		this.panel = shortcutMenu;
		this.widgetClass = widgetClass;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The two weather widget classes each log their own event in addition to the general
			// one below.
			if (widgetClass
					.equals(TWWidgetInfo4x2.class)) {
				AnalyticsSession.getInstance()
						.logEvent("widget_click_3Dclock");

				AnalyticsEvents.getInstance().logEvent(
						"widget_click_3Dclock");
			}

			if (widgetClass
					.equals(TWWidgetInfo4x1.class)) {
				AnalyticsSession.getInstance()
						.logEvent("widget_click_weatherclock");

				AnalyticsEvents.getInstance().logEvent(
						"widget_click_weatherclock");
			}

			AnalyticsEvents.getInstance().logEvent(
					"widget_click_launcher_widget");

			if (BaseWidgetInfo.class.isAssignableFrom(widgetClass)) {
				this.panel.launcher.addWidgetFromProvider(widgetClass.getName(), v);
			} else {
				ComponentName name = new ComponentName(this.panel.context,
						widgetClass);
				this.panel.launcher.addComponentShortcut(name, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
