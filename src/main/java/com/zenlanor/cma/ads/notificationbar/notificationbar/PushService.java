/*
 * Retrofit interface for the push endpoint. The query map comes from
 * NotificationUtil.buildPushParams.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface PushService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path in the
     * base URL is dropped.
     */
    @GET("/toolpush/notibarpush.json")
    Call<JsonObject> getPush(@QueryMap Map<String, String> map);
}
