/*
 * Main-thread runnable posted by ThemeFetchTask once the theme data is cached. It starts the image
 * chain for the same item and state.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

final class ThemeRefreshTask implements Runnable {

    final ThemeFetchTask outer;

    ThemeRefreshTask(ThemeFetchTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        NotificationUtil.loadIconAndShow(this.outer.context, this.outer.item, this.outer.state);
    }
}
