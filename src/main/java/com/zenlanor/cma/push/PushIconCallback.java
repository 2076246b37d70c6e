/*
 * Handles the end of the icon load started for a payload that has an icon URL. A loaded icon is
 * stored on the payload. With no banner URL, the small custom notification is shown at once with
 * the default banner image. Otherwise a PushIconBannerCallback is created and the banner load
 * starts, leaving the notification to that callback. A failed icon skips any banner download: both
 * bitmaps come from bundled drawables and the same notification is shown right away.
 */
package com.zenlanor.cma.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.image.loader.ImageCallback;
import com.image.loader.ImageLoader;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Icon-first path. It stores the icon, then either shows the small layout right away when there is
 * no banner URL, or chains a banner load through PushIconBannerCallback. The small-layout build
 * is repeated in four places here and in PushIconBannerCallback. Keep the views, channel, id and
 * event name matching across all of them.
 */
final class PushIconCallback implements ImageCallback {
    /**
     * Shared with PushIconBannerCallback, which writes bannerBitmap into this same object and
     * reads iconBitmap from it.
     */
    final PushPayload payload;
    /**
     * Used for resources, the notification service, the click intent and the image loader.
     */
    final Context context;

    PushIconCallback(PushPayload payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification icon download finish");
        // Stored before the branch so both the direct path and the chained banner path put this
        // icon in mi_push_tv_icon.
        payload.iconBitmap = bitmap;

        // Empty and null both count as no banner; for example, a payload with banner "" shows here
        // without a second download.
        if (TextUtils.isEmpty(payload.banner)) {
            // With no banner to fetch, the bundled small image fills mi_push_imv.
            payload.bannerBitmap = BitmapFactory
                    .decodeResource(context.getResources(),
                            R.drawable.default_push_small);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, "U Launcher");
            RemoteViews view = new RemoteViews(
                    context.getPackageName(),
                    R.layout.notification_mi_push_small);
            view.setTextViewText(R.id.mi_push_tv_title,
                    payload.shortDesc);
            view.setTextViewText(R.id.mi_push_tv_content,
                    payload.detailDesc);
            view.setImageViewBitmap(R.id.mi_push_imv,
                    payload.bannerBitmap);
            view.setImageViewBitmap(R.id.mi_push_tv_icon,
                    payload.iconBitmap);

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
            // Set after build() so the custom layout replaces the builder's collapsed view.
            notification.contentView = view;
            // A failed notify is only printed; the show event below is logged regardless.
            try {
                notificationManager
                        .notify(R.drawable.default_push_small,
                                notification);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AnalyticsSession.getInstance().logEvent(
                    "noti_mi_push_show_" + payload.msgId);
        } else {
            // iconBitmap is set above before this load starts, and PushIconBannerCallback reads it
            // when the banner arrives.
            PushIconBannerCallback callback = new PushIconBannerCallback(this);

            if (!TextUtils.isEmpty(payload.banner)) {
                // The notification is posted from the callback's onLoaded or onFailed, not here,
                // so nothing shows until the banner load ends.
                ImageLoader.with(context).load(payload.banner).into(callback);
            }
        }

    }

    @Override
    public final void onFailed() {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification icon download failed");
        // Both fallbacks use bundled drawables: the app logo as the icon and default_push_small as
        // the banner. For example, if the icon fails while a banner URL is set, no banner request
        // is made at all.
        payload.iconBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_about_desktop_logo);
        payload.bannerBitmap = BitmapFactory
                .decodeResource(context.getResources(),
                        R.drawable.default_push_small);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "U Launcher");

        RemoteViews view = new RemoteViews(
                context.getPackageName(), R.layout.notification_mi_push_small);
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
        // Set after build() so the custom layout replaces the builder's collapsed view, as in the
        // other small-layout paths.
        notification.contentView = view;
        try {
            // Same notification id as the other small-layout paths, so a later message replaces
            // this one.
            notificationManager
                    .notify(R.drawable.default_push_small,
                            notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsSession.getInstance().logEvent(
                "noti_mi_push_show_" + payload.msgId);
    }
}
