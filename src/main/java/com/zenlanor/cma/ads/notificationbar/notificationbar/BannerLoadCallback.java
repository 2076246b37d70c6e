/*
 * Last step of the image chain. When the banner download ends, whether it worked or not, this
 * stores the result on the shared item and posts the notification, so a failed banner still shows
 * a notification, just without the banner.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.graphics.Bitmap;
import android.util.Log;

import com.image.loader.ImageCallback;

final class BannerLoadCallback implements ImageCallback {

    /**
     * Icon stage that created this callback; its item, context and state are reused so both stages
     * work on the same objects.
     */
    final IconLoadCallback outer;

    BannerLoadCallback(IconLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages banner download finished");
        this.outer.item.bannerBitmap = bitmap;
        NotificationUtil.showNotification(this.outer.context, this.outer.item, this.outer.state);
    }

    @Override
    public final void onFailed() {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages banner download failed");
        // With a null banner, showNotification hides the banner image view and keeps the rest of
        // the layout.
        this.outer.item.bannerBitmap = null;
        NotificationUtil.showNotification(this.outer.context, this.outer.item, this.outer.state);
    }
}
