// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): records and logs events, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /** Every event name logged in this process, in order. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(name);
        Log.d("FirebaseAnalytics", name + (params != null ? " " + params : ""));
    }
}
