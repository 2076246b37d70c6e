/*
 * Main-thread runnable that reruns NotificationUtil.showNotifications with the context of the
 * PushCallback that posted it.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

final class PushRefreshTask implements Runnable {

    final PushCallback parent;

    PushRefreshTask(PushCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        NotificationUtil.showNotifications(this.parent.context);
    }
}
