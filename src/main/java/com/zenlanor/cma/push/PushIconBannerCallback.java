/*
 * Shows the small custom-layout notification when the banner load started by PushIconCallback
 * ends, whether it succeeds or fails. It reads context and payload from the PushIconCallback that
 * created it. Before building, it writes bannerBitmap into that shared payload. The notification
 * is posted under the small drawable's id, and then a show event keyed by msgId is logged.
 */
package com.zenlanor.cma.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.RemoteViews;

import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.image.loader.ImageCallback;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Final step when both icon and banner URLs are set. PushIconCallback stores iconBitmap before this
 * load starts, so both image views get a bitmap. onLoaded and onFailed build the same small custom
 * notification and differ only in where bannerBitmap comes from.
 */
final class PushIconBannerCallback implements ImageCallback {
    /**
     * Only context and payload are read from it; this class keeps no state of its own.
     */
    final PushIconCallback parent;

    PushIconBannerCallback(PushIconCallback outer) {
        parent = outer;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification icon and banner download finish");
        // Written into the shared payload first, because the RemoteViews calls below read
        // bannerBitmap from the payload, not from the argument.
        parent.payload.bannerBitmap = bitmap;
        Context context = parent.context;
        PushPayload payload = parent.payload;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "U Launcher");
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.notification_mi_push_small);
        view.setTextViewText(R.id.mi_push_tv_title, payload.shortDesc);
        view.setTextViewText(R.id.mi_push_tv_content,
                payload.detailDesc);
        view.setImageViewBitmap(R.id.mi_push_imv, payload.bannerBitmap);
        view.setImageViewBitmap(R.id.mi_push_tv_icon, payload.iconBitmap);

        // Called before build() so that on API 26 and up the channel exists and its id is on the
        // builder when the notification is built.
        PushNotifier.setupChannel(notificationManager, builder);

        builder.setSmallIcon(
                R.drawable.ic_about_desktop_logo)
                .setTicker(
                        context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(payload.shortDesc)
                .setContentText(payload.detailDesc)
                .setContentIntent(
                        PushNotifier.createClickIntent(context,
                                payload.url, payload.msgId))
                .setAutoCancel(true);

        Notification notification = builder.build();
        // Set after build() so the custom layout replaces the collapsed content view the builder
        // produced.
        notification.contentView = view;
        try {
            // The drawable id doubles as the notification id and is shared by every small-layout
            // path, so a new notification replaces any small one still showing.
            notificationManager
                    .notify(R.drawable.default_push_small,
                            notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged even when notify threw, since that exception is caught above; for example, msgId
        // "42" gives the event noti_mi_push_show_42.
        AnalyticsSession.getInstance().logEvent(
                "noti_mi_push_show_" + payload.msgId);
    }

    @Override
    public final void onFailed() {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification banner download failed");
        // When the banner download fails, the banner slot gets the bundled default_push_small
        // image instead; the icon already on the payload is kept.
        parent.payload.bannerBitmap = BitmapFactory
                .decodeResource(parent.context.getResources(),
                        R.drawable.default_push_small);

        Context context = parent.context;
        PushPayload payload = parent.payload;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "U Launcher");
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.notification_mi_push_small);
        view.setTextViewText(R.id.mi_push_tv_title, payload.shortDesc);
        view.setTextViewText(R.id.mi_push_tv_content,
                payload.detailDesc);
        view.setImageViewBitmap(R.id.mi_push_imv, payload.bannerBitmap);
        view.setImageViewBitmap(R.id.mi_push_tv_icon, payload.iconBitmap);

        PushNotifier.setupChannel(notificationManager, builder);

        builder.setSmallIcon(
                R.drawable.ic_about_desktop_logo)
                .setTicker(
                        context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(payload.shortDesc)
                .setContentText(payload.detailDesc)
                .setContentIntent(
                        PushNotifier.createClickIntent(context,
                                payload.url, payload.msgId))
                .setAutoCancel(true);

        Notification notification = builder.build();
        // As in onLoaded, the custom layout is assigned after build() so it replaces the builder's
        // collapsed view.
        notification.contentView = view;
        try {
            // Same id as onLoaded, so a success and a failure for later messages replace each
            // other's notification.
            notificationManager
                    .notify(R.drawable.default_push_small,
                            notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same event name as onLoaded, so analytics cannot tell a default banner from a downloaded
        // one.
        AnalyticsSession.getInstance().logEvent(
                "noti_mi_push_show_" + payload.msgId);
    }
}
