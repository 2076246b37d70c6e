/*
 * Fetches a push-notification configuration from a server and decides which items in it may be
 * shown. It then posts the chosen items as notifications. fetchPushNotifications throttles the
 * request and hands the reply to PushCallback. PushCallback saves the JSON and runs
 * showNotifications on the main thread. For each allowed item, showNotifications either starts the
 * icon and banner downloads or, for a theme item with no cached theme data, first runs
 * ThemeFetchTask. Every path ends in showNotification, which updates the item's NotificationState
 * before posting.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.zenlanor.cma.notification.local.CleanerAlarmReceiver;
import com.zenlanor.cma.statistics.StatisticsHelper;
import com.zenlanor.cma.util.PrefsUtil;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.device.DeviceInfo;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.image.loader.ImageCallback;
import com.image.loader.ImageLoader;
import com.google.gson.JsonObject;
import com.phone.ulauncher.pro.no.ad.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationUtil {
    static final String LOG_TAG = NotificationUtil.class.getSimpleName();

    public static void fetchPushNotifications(Context context) {
        long time = System.currentTimeMillis();
        // Requests are at most once every 12 hours (12 * 60 * 60 * 1000 = 43,200,000 ms). The
        // timestamp is saved before the call, so a failed request still waits the full interval.
        if (time - PrefsUtil.getLong("notification_update_time") > 12 * 60 * 60 * 1000) {
            PrefsUtil.putLong("notification_update_time", time);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(PrefsUtil.getString("push_base_url", "http://push.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            PushService pushService = retrofit.create(PushService.class);
            Map<String, String> params = buildPushParams(context);
            Call<JsonObject> pushCall = pushService.getPush(params);
            // The call runs asynchronously. Nothing here waits for it; the result arrives in
            // PushCallback.
            pushCall.enqueue(new PushCallback(context));
        }
    }

    /**
     * Entry point of the image chain for one item. Later steps happen in IconLoadCallback and
     * BannerLoadCallback.
     */
    static void loadIconAndShow(Context context, PushItem item, NotificationState state) {
        ImageCallback loadTarget = new IconLoadCallback(item, context, state);
        // With an empty icon URL nothing is loaded, so nothing is shown. showNotifications skips
        // such items before reaching here.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageLoader.with(context).load(item.iconUrl).into(loadTarget);
        }
    }

    /**
     * Builds the query parameters sent with the push request: app version, OS level, locale,
     * network type and device identifiers.
     */
    private static Map<String, String> buildPushParams(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        // These defaults are sent if the package lookup fails.
        int versionCode = 0;
        String versionName = "1.0.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode =info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        map.put("pkgname", context.getPackageName());
        map.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        map.put("version_code", String.valueOf(versionCode));
        map.put("version_name", versionName);
        String imsi = DeviceInfo.getImsi(context);
        // The operator field is the first five characters of the IMSI, or the literal string
        // "null" when no IMSI is available.
        map.put("operator", !TextUtils.isEmpty(imsi) ? imsi.substring(0, 5) : "null");
        map.put("channel", DeviceInfo.getChannel(context));
        map.put("nettype", AppUtils.isWifiConnected(context) ? "wifi" : "mobile");
        map.put("country", Locale.getDefault().getCountry());
        map.put("language", Locale.getDefault().getLanguage());
        map.put("adid", StatisticsHelper.getAdId(context));
        map.put("mac", StatisticsHelper.getMac(context));
        map.put("imei", DeviceInfo.getImei(context));
        return map;
    }

    /**
     * Reads the last saved push JSON and runs every item through a chain of checks. The first
     * failing check sets canShow to false.
     */
    public static void showNotifications(Context context) {
        String pushJson = AppPrefs.getInstance().getPushJson();
        PushConfig pushConfig = null;
        if (!TextUtils.isEmpty(pushJson)) {
            pushConfig = PushConfig.parse(pushJson);
        }
        if (pushConfig != null && pushConfig.hasItems()) {
            for (PushItem item : pushConfig.items) {
                // Items whose package is already installed are skipped, unless the item type is
                // "musthave".
                if (!"musthave".equals(item.type) && AppLauncherHelper.isAppInstalled(context, item.pkgName)) {
                    continue;
                }

                NotificationState state = NotificationState.loadState(item.id);
                boolean canShow;
                // A clicked item stops showing, except a "musthave" item. A null state from an
                // empty id is never shown.
                if (state != null && (!state.clicked || "musthave".equals(item.type))) {
                    // For example, with maxCount 3 the item shows on counts 0, 1 and 2 and stops
                    // once showCount reaches 3.
                    if (state.showCount >= item.maxCount) {
                        canShow = false;
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // For example, intervalHours 6 gives 21,600,000 ms. A notification shown 5
                        // hours ago is tooSoon and is held back for another hour.
                        long inter = item.intervalHours * 60 * 60 * 1000;
                        boolean tooSoon = currentTime - state.lastShowTime < inter;
                        Log.d(LOG_TAG, "canshowNext: boolean:" + tooSoon + " currenttime:" + currentTime + " showtime:" + state.lastShowTime + " inter:" + inter);
                        if (tooSoon) {
                            canShow = false;
                        } else {
                            // Date and hour come from the device clock in the default time zone.
                            Date now = new Date(System.currentTimeMillis());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            String today = dateFormat.format(now);
                            SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
                            String hour = hourFormat.format(now);
                            // Date window is yyyyMMdd, hour window is HH, both compared as strings
                            if (!TextUtils.isEmpty(item.startDate) && item.startDate.length() == 8
                                    && today.compareTo(item.startDate) < 0) {
                                canShow = false;
                            } else if (!TextUtils.isEmpty(item.endDate) && item.endDate.length() == 8
                                    && today.compareTo(item.endDate) > 0) {
                                canShow = false;
                            } else if (!TextUtils.isEmpty(item.startHour) && item.startHour.length() == 2
                                    && hour.compareTo(item.startHour) < 0) {
                                canShow = false;
                            } else if (!TextUtils.isEmpty(item.endHour) && item.endHour.length() == 2
                                    && hour.compareTo(item.endHour) > 0) {
                                canShow = false;
                            } else {
                                canShow = true;
                            }
                        }
                    }
                } else {
                    canShow = false;
                }

                if (canShow) {
                    Log.d(LOG_TAG, "showNotificationAndFetchImages pkgname:" + item.pkgName);
                    // Items without an icon URL are skipped because the icon is required to post.
                    if (TextUtils.isEmpty(item.iconUrl)) {
                        Log.d(LOG_TAG, "show icon is null");
                        continue;
                    }
                    // A theme item whose theme data has not been cached under "theme_prefix" plus
                    // its id is fetched first on a background thread. ThemeFetchTask caches it and
                    // then starts the image chain.
                    if (!TextUtils.isEmpty(item.type) && item.type.equals("theme")
                            && TextUtils.isEmpty(PrefsUtil.getString("theme_prefix" + item.id, ""))) {
                        new Thread(new ThemeFetchTask(item, context, state)).start();
                        continue;
                    }
                    loadIconAndShow(context, item, state);
                }
            }
        }
    }

    /**
     * Removes every notification this app has posted, not only the push ones.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Posts one notification from an item whose images the callbacks have already filled in.
     * Nothing happens if the icon bitmap is null or recycled.
     */
    static void showNotification(Context context, PushItem item, NotificationState state) {
        Log.d(LOG_TAG, "showNotification pkgname:" + item.pkgName);
        if (item.iconBitmap != null && !item.iconBitmap.isRecycled()) {
            // The count and last-show time are saved before posting, so an item counts as shown
            // even if notify later throws.
            state.showCount += 1;
            state.lastShowTime = System.currentTimeMillis();
            NotificationState.saveState(item.id, state);
            // This random value is both the PendingIntent request code and the notification id.
            // Each post therefore gets its own notification and its own click intent, instead of
            // replacing an earlier one.
            int randomCode = (new Random(System.currentTimeMillis())).nextInt();
            // The banner is used only from API 16 on, and only when a live banner bitmap exists.
            boolean showBanner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && item.bannerBitmap != null && !item.bannerBitmap.isRecycled();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
            @SuppressWarnings("deprecation") NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_ad_banner);
            // The click broadcast carries the item's fields as extras for CleanerAlarmReceiver to
            // read.
            Intent intent = new Intent(context, CleanerAlarmReceiver.class);
            intent.putExtra("key", "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK");
            intent.putExtra("msgid", item.id);
            intent.putExtra("type", item.type);
            intent.putExtra("url", item.url);
            intent.putExtra("trackurl", item.trackUrl);
            intent.putExtra("pkgname", item.pkgName);
            intent.putExtra("title", item.title);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, randomCode, intent, 0);
            remoteViews.setTextViewText(R.id.tv_install, "GET IT");
            remoteViews.setTextViewText(R.id.tv_title, item.title);
            remoteViews.setTextViewText(R.id.tv_content, item.content);
            if (showBanner) {
                remoteViews.setImageViewBitmap(R.id.iv_show, item.bannerBitmap);
            } else {
                remoteViews.setViewVisibility(R.id.iv_show, View.GONE);
            }

            remoteViews.setImageViewBitmap(R.id.tv_icon, item.iconBitmap);
            Notification notification;
            // When FeatureChecker reports channel support, the channel is created and a platform
            // Notification.Builder is used. Otherwise the support builder is used without a
            // channel.
            if (FeatureChecker.isChannelSupported()) {
                notificationManager.createNotificationChannel(new NotificationChannel("U Launcher", "U Launcher", NotificationManager.IMPORTANCE_HIGH));
                notification = new Notification.Builder(context)
                        .setChannelId("U Launcher")
                        .setWhen(System.currentTimeMillis())
                        .setTicker(item.title)
                        .setContentTitle(item.title)
                        .setContentText(item.content)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_about_desktop_logo)
                        .setLargeIcon(item.iconBitmap)
                        .setAutoCancel(true)
                        .build();
            } else {
                builder.setSmallIcon(R.drawable.ic_about_desktop_logo)
                        .setTicker(item.title).setWhen(System.currentTimeMillis())
                        .setLargeIcon(item.iconBitmap)
                        .setContentTitle(item.title)
                        .setContentText(item.content)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                notification = builder.build();
            }
            // The custom layout replaces the standard content view of whichever notification was
            // built. The title, text and icon set on the builder still supply the ticker and the
            // fallback fields.
            notification.contentView = remoteViews;
            // A failing notify is only logged. The show event below is logged anyway.
            try {
                notificationManager.notify(randomCode, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsSession.getInstance();
            AnalyticsSession.logEvent("noti_push_show_" + item.id);
        }
    }
}
