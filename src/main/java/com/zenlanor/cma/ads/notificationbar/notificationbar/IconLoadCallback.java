/*
 * First step of the image chain that NotificationUtil.loadIconAndShow starts. It stores the
 * downloaded icon on the item, then either posts the notification at once or hands off to a
 * BannerLoadCallback that fetches the banner first. Its item, context and state fields are read
 * again by that banner stage, so both stages update one shared PushItem and NotificationState.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.image.loader.ImageCallback;
import com.image.loader.ImageLoader;
import com.phone.ulauncher.pro.no.ad.R;

final class IconLoadCallback implements ImageCallback {

    final PushItem item;
    final Context context;
    final NotificationState state;

    IconLoadCallback(PushItem item, Context context, NotificationState state) {
        this.item = item;
        this.context = context;
        this.state = state;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages icon download finished");
        this.item.iconBitmap = bitmap;
        // With no banner URL, the banner is cleared so a bitmap left over from an earlier round is
        // not shown.
        if (TextUtils.isEmpty(this.item.bannerUrl)) {
            this.item.bannerBitmap = null;
            NotificationUtil.showNotification(this.context, this.item, this.state);
        } else {
            ImageCallback loadTarget = new BannerLoadCallback(this);
            if (!TextUtils.isEmpty(this.item.bannerUrl)) {
                ImageLoader.with(this.context).load(this.item.bannerUrl).into(loadTarget);
            }
        }
    }

    @Override
    public final void onFailed() {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages icon download failed");
        // A failed icon falls back to a bundled drawable because showNotification posts nothing
        // while the icon bitmap is null. The banner is skipped on this path, even when a banner
        // URL exists.
        this.item.iconBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher_home);
        this.item.bannerBitmap = null;
        NotificationUtil.showNotification(this.context, this.item, this.state);
    }
}
