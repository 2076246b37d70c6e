/*
 * Handles the push request's reply. A non-empty body is saved as the push JSON through AppPrefs.
 * showNotifications is then run on the main thread through PushRefreshTask. An empty or missing
 * body goes to onFailure, which only logs.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.AppPrefs;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class PushCallback implements Callback<JsonObject> {

    final Context context;

    PushCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        String responseText;
        // A null response or body is turned into an empty string, so both cases take the failure
        // path below.
        if (response == null || response.body() == null) {
            responseText = "";
        } else {
            responseText = response.body().toString();
        }
        if (TextUtils.isEmpty(responseText)) {
            this.onFailure(call, new Throwable("response is null!!"));
        } else {
            AppPrefs.getInstance().savePushJson(responseText);
            // Posting on the main looper runs showNotifications on the main thread, whichever
            // thread delivered this callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PushRefreshTask(this));
        }
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Failures are only logged. The update time was already saved, so the next request waits
        // for the 12-hour interval.
        Log.w("NotificationUtil", "push error :" + throwable.getMessage());
    }
}
