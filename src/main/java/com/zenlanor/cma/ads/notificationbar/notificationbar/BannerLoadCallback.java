package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.graphics.Bitmap;
import android.util.Log;

import com.e.a.au;

final class BannerLoadCallback implements au {

    final IconLoadCallback outer;

    BannerLoadCallback(IconLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void a(Bitmap bitmap) {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages banner download finished");
        this.outer.item.bannerBitmap = bitmap;
        NotificationUtil.showNotification(this.outer.context, this.outer.item, this.outer.state);
    }

    @Override
    public final void a() {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages banner download failed");
        this.outer.item.bannerBitmap = null;
        NotificationUtil.showNotification(this.outer.context, this.outer.item, this.outer.state);
    }
}
