package com.zenlanor.elegant.tracking;

import android.content.Context;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

// Facebook 分析
public class AnalyticsEvents {

    private static AnalyticsEvents instance;

    private static AppEventsLogger logger;

    public static AnalyticsEvents getInstance() {
        if (instance == null) {
            synchronized (AnalyticsEvents.class) {
                if (instance == null) {
                    instance = new AnalyticsEvents();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before logEvent; until then events are dropped without any error.
     */
    public static void init(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * track event
     *
     * @param event event name
     */
    public static void logEvent(String event) {
        // The debug log line is written only when a logger exists, even if the logging call itself
        // failed.
        if (logger != null) {
            try {
                logger.logEvent(event);
            } catch (Exception e) {
                //ignore if something goes wrong
            }
            Log.d("FacebookTracker", "track " + event);
        }
    }

    /** Instance form of logEvent, as the dialogs call it. */
    public void sendEvent(String event) {
        logEvent(event);
    }
}
