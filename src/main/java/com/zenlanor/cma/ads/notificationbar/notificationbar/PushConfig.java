package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored answer of /toolpush/notibarpush.json: {"items": [ {"id", "type", "pkgname", "icon",
 * "banner", "url", "trackurl", "title", "content", "max_count", "interval" (hours), "start_date",
 * "end_date" (yyyyMMdd), "start_hour", "end_hour" (HH)}, ... ]}.
 */
public final class PushConfig {
    public final List<PushItem> items = new ArrayList<PushItem>();

    /** null when the text is no such object. */
    public static PushConfig parse(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("items");
            PushConfig config = new PushConfig();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    config.items.add(PushItem.fromJson(item));
                }
            }
            return config;
        } catch (JSONException e) {
            Log.w("PushConfig", "bad push config", e);
            return null;
        }
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }
}
