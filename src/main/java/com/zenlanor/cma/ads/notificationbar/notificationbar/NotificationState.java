/*
 * Keeps a display record for each push item: when it last showed, how often it showed, and whether
 * it was clicked. The record is stored in preferences as a small JSON object under the prefix plus
 * the item id. NotificationUtil loads it to decide whether an item may show and saves it after
 * each posted notification.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.text.TextUtils;

import com.zenlanor.cma.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationState {
    private static String PREF_PREFIX = "notification_app_";
    public long lastShowTime;
    public int showCount;
    public boolean clicked;

    public static NotificationState loadState(String id) {
        // An empty id yields null, which showNotifications treats as not showable.
        if (TextUtils.isEmpty(id)) return null;
        NotificationState state = new NotificationState();
        String json = PrefsUtil.getString(PREF_PREFIX + id, "");

        // A missing or unparsable value keeps the defaults of time zero, count zero and not
        // clicked. The item is then treated as never shown.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                state.lastShowTime = jsonObject.optLong("notification_last_show_time");
                state.showCount = jsonObject.optInt("notification_show_count");
                state.clicked = jsonObject.optBoolean("notification_clicked");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * The id is used as given; only a null state is skipped.
     */
    public static void saveState(String id, NotificationState state) {
        if (state == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notification_last_show_time", state.lastShowTime);
            jsonObject.put("notification_show_count", state.showCount);
            jsonObject.put("notification_clicked", state.clicked);

            PrefsUtil.putString(PREF_PREFIX + id, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
