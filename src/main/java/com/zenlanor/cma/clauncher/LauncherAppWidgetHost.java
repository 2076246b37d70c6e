package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/** The launcher's widget host; ids of removed widgets are given back through it. */
public class LauncherAppWidgetHost extends AppWidgetHost {

    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    /** Frees a widget id; safe to call off the UI thread. */
    public void deleteCmaWidgetId(int appWidgetId) {
        deleteAppWidgetId(appWidgetId);
    }
}
