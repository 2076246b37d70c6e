package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.graphics.Bitmap;

import org.json.JSONObject;

/** One ad of the notification-bar config. type "musthave" and "theme" are special; others are app ads. */
public final class PushItem {
    public String id;
    public String type;
    public String pkgName;
    public String iconUrl;
    public String bannerUrl;
    public String url;
    public String trackUrl;
    public String title;
    public String content;
    /** Show at most maxCount times, at least intervalHours apart. */
    public int maxCount;
    public long intervalHours;
    /** Date window yyyyMMdd and hour window HH, inclusive; empty means open. */
    public String startDate;
    public String endDate;
    public String startHour;
    public String endHour;

    public Bitmap iconBitmap;
    public Bitmap bannerBitmap;

    static PushItem fromJson(JSONObject json) {
        PushItem item = new PushItem();
        item.id = json.optString("id");
        item.type = json.optString("type");
        item.pkgName = json.optString("pkgname");
        item.iconUrl = json.optString("icon");
        item.bannerUrl = json.optString("banner");
        item.url = json.optString("url");
        item.trackUrl = json.optString("trackurl");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.maxCount = json.optInt("max_count", 1);
        item.intervalHours = json.optLong("interval");
        item.startDate = json.optString("start_date");
        item.endDate = json.optString("end_date");
        item.startHour = json.optString("start_hour");
        item.endHour = json.optString("end_hour");
        return item;
    }
}
