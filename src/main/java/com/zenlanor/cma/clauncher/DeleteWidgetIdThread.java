/*
 * Named background thread that deletes one widget id through the launcher's appWidgetHost, using
 * the id fixed at construction.
 */
package com.zenlanor.cma.clauncher;

final class DeleteWidgetIdThread extends Thread {
    final Launcher launcher;
    final int widgetId;
    
    DeleteWidgetIdThread(Launcher launcher, String name, int widgetId) {
        super(name);
        this.launcher = launcher;
        this.widgetId = widgetId;
    }
    
    public final void run() {
        launcher.appWidgetHost.deleteCmaWidgetId(widgetId);
    }
}
