/*
 * Shows one download notification per download key. showDownloadStart creates it, and
 * updateProgress, showDownloadSuccess and showDownloadFailure then rewrite it under the same
 * notification id. On Honeycomb and later each key keeps a NotificationCompat.Builder whose custom
 * RemoteViews layout holds a progress bar and three text fields. On older releases each key keeps
 * a raw Notification that buildLegacyNotification edits. The context, NotificationManager, titles
 * and ids sit in static fields shared by every call, and cancelDownload removes a notification by
 * its generated key.
 */
package com.zenlanor.cma.download.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zenlanor.cma.clauncher.Launcher;
import com.download.core.util.DownloadKeyUtils;
import com.phone.ulauncher.pro.no.ad.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * All state is static and keyed by download key. showDownloadStart must run for a key before the
 * update, success or failure calls. Otherwise the map lookups return null and unboxing the id or
 * using the builder throws NullPointerException.
 */
@SuppressLint("NewApi")
public class DownLoadNotify extends NotificationCompat {

    /**
     * Holds the builder most recently created or looked up. Each public method reloads it from
     * builderMap before use, so it carries nothing between calls.
     */
    private static NotificationCompat.Builder currentBuilder;
    private static Map<String, NotificationCompat.Builder> builderMap = new HashMap<String, Builder>();
    /**
     * Holds the layout of the latest started download and is replaced by each start. Earlier
     * downloads keep their own layout through their builder or notification.
     */
    private static RemoteViews remoteViews;
    private static NotificationManager notificationManager;
    /**
     * Overwritten by every showDownloadStart and used by the update, success and failure paths for
     * all keys, including keys started earlier.
     */
    private static Context appContext;
    /**
     * Next id to hand out. Ids go 0, 1, 2 in start order, so the second download gets id 1.
     * Restarting a key gives it a fresh id that replaces its earlier entry in notifyIds.
     */
    private static int notifyIdCounter = 0;
    private static Map<String, Integer> notifyIds = new HashMap<String, Integer>();
    private static Map<String, String> titles = new HashMap<String, String>();

    @SuppressWarnings("deprecation")
    public static void showDownloadStart(Context context, String key, String title) {
        appContext = context;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setContent attaches the custom layout, which the later methods fill with progress
            // and status text.
            currentBuilder = new NotificationCompat.Builder(appContext).setSmallIcon(R.drawable.ic_launcher_home).setContentTitle(title);
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_download);
            currentBuilder.setContent(remoteViews);
            builderMap.put(key, currentBuilder);
            titles.put(key, title);
        } else {
            currentNotification = new Notification(R.drawable.ic_launcher_home, "", System.currentTimeMillis());
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_download);
            currentNotification.contentView = remoteViews;
            legacyNotifications.put(key, currentNotification);
            titles.put(key, title);
        }
        // The id is recorded after either branch, so both paths draw from one counter.
        notifyIds.put(key, notifyIdCounter);
        notifyIdCounter++;
    }

    @SuppressWarnings("deprecation")
    public static void updateProgress(String key, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Tapping an in-progress notification opens the Launcher activity.
            Intent intent = new Intent(appContext, Launcher.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
            currentBuilder = builderMap.get(key);
            currentBuilder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
            currentBuilder.build().contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_downloading));
            currentBuilder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, progress + "%");
            currentBuilder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            currentBuilder.setContentIntent(pendingIntent);
            // Notifying with the key's stored id replaces the earlier notification for this
            // download instead of adding a second one.
            notificationManager.notify(notifyIds.get(key), currentBuilder.build());
        } else {
            notificationManager.notify(notifyIds.get(key), buildLegacyNotification(key, progress, null));
        }
    }

    @SuppressWarnings("deprecation")
    public static void showDownloadSuccess(String key, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            currentBuilder = builderMap.get(key).setAutoCancel(true);
            appContext.startActivity(createInstallIntent(file));
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, createInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
            currentBuilder = builderMap.get(key);
            currentBuilder.setContentText(appContext.getString(R.string.str_download_apk_success)).setContentIntent(pendingIntent);
            currentBuilder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, 100, false);
            currentBuilder.build().contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_download_succeed));
            currentBuilder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
            currentBuilder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            notificationManager.notify(notifyIds.get(key), currentBuilder.build());
        } else {
            notificationManager.notify(notifyIds.get(key), buildLegacyNotification(key, 100, file));
        }
    }

    @SuppressWarnings("deprecation")
    public static void showDownloadFailure(String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            currentBuilder = builderMap.get(key);
            currentBuilder.setContentText(appContext.getString(R.string.str_download_apk_fail));
            currentBuilder.build().contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_download_fail));
            currentBuilder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            currentBuilder.setAutoCancel(true);
            notificationManager.notify(notifyIds.get(key), currentBuilder.build());
        } else {
            notificationManager.notify(notifyIds.get(key), buildLegacyNotification(key, -1, null));
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the file, typed as an Android package archive.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
     */
    private static Intent createInstallIntent(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Pre-Honeycomb counterpart of builderMap, filled by showDownloadStart and edited in place by
     * buildLegacyNotification.
     */
    private static Map<String, Notification> legacyNotifications = new HashMap<String, Notification>();
    private static Notification currentNotification;

    @SuppressWarnings("deprecation")
	private static Notification buildLegacyNotification(String key, int progress, File file) {
        currentNotification = legacyNotifications.get(key);
        currentNotification.contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
        if (progress == -1) {
            currentNotification.contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_download_fail));
            currentNotification.contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            currentNotification.flags = Notification.FLAG_AUTO_CANCEL;
            currentNotification.contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, Launcher.class), 0);
        } else if (progress < 100) {
            currentNotification.contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_downloading));
            currentNotification.contentView.setTextViewText(R.id.tv_pb_notification_download, progress + "%");
            currentNotification.contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            // Assigning flags replaces all earlier flags. The ongoing flag holds while progress is
            // below 100, and the success and failure branches swap it for auto-cancel so that a
            // tap can clear the notification.
            currentNotification.flags = Notification.FLAG_ONGOING_EVENT;
            currentNotification.contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, Launcher.class), 0);
        } else if (progress == 100) {
            // A null file skips launching the installer and setting it as the tap action.
            if (file != null) appContext.startActivity(createInstallIntent(file));
            currentNotification.contentView.setTextViewText(R.id.tv_des_notification_download, appContext.getString(R.string.launcher_text_download_succeed));
            currentNotification.contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
            currentNotification.contentView.setTextViewText(R.id.tv_app_name_notification_download, titles.get(key));
            currentNotification.flags = Notification.FLAG_AUTO_CANCEL;
            if (file != null) currentNotification.contentIntent = PendingIntent.getActivity(appContext, 0, createInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return currentNotification;
    }

    public static void cancelDownload(String key) {
    	// The argument is converted with DownloadKeyUtils.generateKey before lookup, so it matches
    	// only entries stored under that generated form. Nothing happens if no id exists for the
    	// key or no download has started yet.
    	key = DownloadKeyUtils.generateKey(key);
        if (notifyIds.get(key) != null && notificationManager != null) notificationManager.cancel(notifyIds.get(key));
    }
}
