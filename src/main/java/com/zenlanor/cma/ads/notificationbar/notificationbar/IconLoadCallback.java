package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.e.a.ab;
import com.e.a.au;
import com.phone.ulauncher.pro.no.ad.R;

final class IconLoadCallback implements au {

    final PushItem item;
    final Context context;
    final NotificationState state;

    IconLoadCallback(PushItem item, Context context, NotificationState state) {
        this.item = item;
        this.context = context;
        this.state = state;
    }

    @Override
    public final void a(Bitmap bitmap) {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages icon download finished");
        this.item.iconBitmap = bitmap;
        if (TextUtils.isEmpty(this.item.bannerUrl)) {
            this.item.bannerBitmap = null;
            NotificationUtil.showNotification(this.context, this.item, this.state);
        } else {
            au loadTarget = new BannerLoadCallback(this);
            if (!TextUtils.isEmpty(this.item.bannerUrl)) {
                ab.a(this.context).a(this.item.bannerUrl).a(loadTarget);
            }
        }
    }

    @Override
    public final void a() {
        Log.d(NotificationUtil.LOG_TAG, "showNotificationAndFetchImages icon download failed");
        this.item.iconBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher_home);
        this.item.bannerBitmap = null;
        NotificationUtil.showNotification(this.context, this.item, this.state);
    }
}
