package com.zenlanor.cma.notification.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ads.notificationbar.notificationbar.NotificationState;
import com.zenlanor.cma.statistics.StatisticsHelper;
import com.zenlanor.elegant.util.UrlUtils;

/**
 * Taps on the launcher's notifications. An ad (key AD_CLICK) is marked clicked in its
 * NotificationState, its track url is pinged, and its url (for a theme or an url-less ad: the
 * market page of its package) is opened; a push message (key PUSH_CLICK) opens its url.
 */
public class CleanerAlarmReceiver extends BroadcastReceiver {
    static final String AD_CLICK = "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK";
    static final String PUSH_CLICK = "mi.push.action.NOTIFICATION_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra("key");
        String url = intent.getStringExtra("url");
        if (AD_CLICK.equals(key)) {
            String id = intent.getStringExtra("msgid");
            NotificationState state = NotificationState.loadState(id);
            if (state != null) {
                state.clicked = true;
                NotificationState.saveState(id, state);
            }
            ping(intent.getStringExtra("trackurl"));
            String pkg = intent.getStringExtra("pkgname");
            if (!TextUtils.isEmpty(pkg) && ("theme".equals(intent.getStringExtra("type")) || TextUtils.isEmpty(url))) {
                AppUtils.openMarketPage(context, pkg);
            } else {
                open(context, url);
            }
        } else if (PUSH_CLICK.equals(key)) {
            open(context, url);
        }
    }

    private static void open(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            AppUtils.startActivity(context, UrlUtils.createViewIntent(context, url));
        }
    }

    private static void ping(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    StatisticsHelper.fetchUrl(url).getEntity().getContent().close();
                } catch (Exception e) {
                    Log.w("CleanerAlarmReceiver", "track " + url + ": " + e);
                }
            }
        }).start();
    }
}
