/*
 * Sends event names to Firebase Analytics through static methods that depend on a Context stored
 * by setContext; logging before setContext throws IllegalStateException. getInstance lazily
 * creates an instance that holds no state of its own.
 */
package com.zenlanor.elegant.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

// firebase 分析
public class AnalyticsSession {

    private static AnalyticsSession instance;

    private static Context context;

    public static AnalyticsSession getInstance() {
        if (instance == null) {
            synchronized (AnalyticsSession.class) {
                if (instance == null) {
                    instance = new AnalyticsSession();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context context) {
        AnalyticsSession.context = context;
    }

    public static void logEvent(String event) {

        if (context == null) {
            throw new IllegalStateException("FirebaseTracker should be initialzed first.");
        }

        // Names over 40 characters keep only their first 40, so a 45-character name loses its last
        // 5.
        if (event.length() > 40) {
            event = event.substring(0, 40);
        }

        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    /**
     * Same as logEvent, but passes the Bundle through as the event parameters.
     */
    public static void logEventWithParams(String event, Bundle params) {
        if (context == null) {
            throw new IllegalStateException("FirebaseTracker should be initialzed first.");
        }
        // 截断过长的事件名称
        if (event.length() > 40) {
            event = event.substring(0, 40);
        }

        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
