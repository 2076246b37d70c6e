/*
 * Holds one push message: six strings that fromJson parses from JSON, plus two bitmaps that the
 * image callbacks fill in later and read when they build the notification.
 */
package com.zenlanor.cma.push;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushPayload {

    public String icon;
    public String banner;
    public String url;
    public String shortDesc;
    public String detailDesc;
    public String msgId;

    public Bitmap iconBitmap;
    public Bitmap bannerBitmap;

    public PushPayload() {

    }

    public static PushPayload fromJson(String jsonStr) {
        PushPayload payload = new PushPayload();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Every key is required; a missing key or malformed JSON throws, and fromJson then
            // returns null, which handleMessage treats as nothing to show.
            payload.icon = json.getString("icon");
            payload.banner = json.getString("banner");
            payload.url = json.getString("url");
            payload.shortDesc = json.getString("short_desc");
            payload.detailDesc = json.getString("detail_desc");
            payload.msgId = json.getString("msg_id");
        } catch (JSONException e) {
            payload = null;
        }
        return payload;
    }

}
