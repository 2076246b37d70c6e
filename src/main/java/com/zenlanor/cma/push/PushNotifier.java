/*
 * Entry point and shared helpers for the push notification flow. handleMessage parses the message
 * string into a PushPayload and, when it parses, hands it to PushDispatchTask on a new thread.
 * PushImageLoadTask and the image callbacks later call back into showBigPictureNotification,
 * setupChannel and createClickIntent. Every notification these paths build uses channel "U
 * Launcher", the same click broadcast and a show event named after msgId.
 */
package com.zenlanor.cma.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenlanor.cma.notification.local.CleanerAlarmReceiver;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

public class PushNotifier {

    static final String TAG = PushNotifier.class.getSimpleName();

    public static void handleMessage(final Context context, String msg) {
        // Null or empty strings are ignored before any parsing is tried.
        if (!TextUtils.isEmpty(msg)) {
            final PushPayload payload = PushPayload.fromJson(msg);
            // malformed payload: nothing to show
            if (payload == null) {
                return;
            }
            // One new thread per message; PushDispatchTask only posts onward to the launcher's
            // main handler.
            new Thread(new PushDispatchTask(context, payload)).start();
        }
    }

    static void showBigPictureNotification(Context context,
            PushPayload payload) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigPictureStyle bigPictureStyle =
                new NotificationCompat.BigPictureStyle();
        // The caller sets bannerBitmap before this runs; PushImageLoadTask sets default_push_big
        // when there is no banner URL.
        bigPictureStyle.bigPicture(payload.bannerBitmap);
        bigPictureStyle.setBigContentTitle(payload.shortDesc);
        bigPictureStyle.setSummaryText(payload.detailDesc);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "U Launcher");

        builder.setSmallIcon(R.drawable.ic_about_desktop_logo)
                .setTicker(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(payload.shortDesc)
                .setContentText(payload.detailDesc)
                .setContentIntent(createClickIntent(context, payload.url, payload.msgId))
                .setStyle(bigPictureStyle).setAutoCancel(true);

        // Runs after the builder chain but before build(), which is all the channel id needs.
        setupChannel(notificationManager, builder);

        try {
            // This id is separate from the small-layout id, so one big and one small notification
            // can be shown at the same time.
            notificationManager.notify(R.drawable.default_push_big, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsSession.getInstance().logEvent("noti_mi_push_show_" + payload.msgId);
    }

    static void setupChannel(NotificationManager notificationManager, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("U Launcher",
                    "U Launcher", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("U Launcher");
        }
    }

    static PendingIntent createClickIntent(Context context, String url, String msgId) {
        // Clicks arrive as a broadcast to CleanerAlarmReceiver, carrying the action string under
        // "key" plus msgid and url. Each message has its own request code, so a tap opens its own url.
        Intent intent = new Intent(context, CleanerAlarmReceiver.class);
        intent.putExtra("key", "mi.push.action.NOTIFICATION_CLICK");
        intent.putExtra("msgid", msgId);
        intent.putExtra("url", url);
        // With flags 0, an existing PendingIntent with the same msgId hash and target is returned
        // as it is, keeping the extras it was first created with.
        return PendingIntent.getBroadcast(context, msgId.hashCode(), intent, 0);
    }
}
