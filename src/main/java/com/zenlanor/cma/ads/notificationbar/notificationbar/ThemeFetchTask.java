/*
 * Runs on a background thread for a theme push item that has no cached theme data yet. It
 * downloads the theme detail from the item's URL and picks the extra-high-density package. It
 * parses the detail into a ThemeInfoModel and, unless that theme is already stored, caches the
 * detail JSON. It then posts ThemeRefreshTask to the launcher's main handler to start the image
 * chain. Every exception is caught and logged, so a failure only means no notification this round.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.notification.ResponseUtil;
import com.zenlanor.cma.statistics.StatisticsHelper;
import com.zenlanor.cma.util.PrefsUtil;
import com.zenlanor.cma.util.SizeFormatter;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

final class ThemeFetchTask implements Runnable {

    final PushItem item;
    final Context context;
    final NotificationState state;

    ThemeFetchTask(PushItem item, Context context, NotificationState state) {
        this.item = item;
        this.context = context;
        this.state = state;
    }

    @Override
    public final void run() {
        // With no URL, no theme is fetched and no notification is started for this item.
        if (TextUtils.isEmpty(this.item.url)) {
            Log.d(NotificationUtil.LOG_TAG, "show url is null");
        } else {
            try {
                HttpResponse httpResponse = StatisticsHelper.fetchUrl(this.item.url);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Only a 200 reply is parsed; a 304 reply is logged and leaves everything
                // unchanged.
                if (HttpStatus.SC_OK == statusCode) {
                    String response = ResponseUtil.readEntity(httpResponse.getEntity());

                    Log.d(NotificationUtil.LOG_TAG, "show parseThemeData:" + response);

                    // An empty body ends the task without caching. The next showNotifications
                    // round will try the fetch again.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    // The expected shape is data.detail.packages. Any missing key throws, and the
                    // catch below swallows it.
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject dataObject = rootObject.getJSONObject("data");
                    JSONObject detailObject = dataObject.getJSONObject("detail");
                    JSONArray pkgArray = detailObject.getJSONArray("packages");

                    // The package for DENSITY_XHIGH (320 dpi) supplies the url, size and formatted
                    // size written into the detail object. The first match wins. Without a match,
                    // the detail keeps whatever url and size it already had.
                    for (int i = 0; i < pkgArray.length(); i++) {
                        JSONObject pkgObject = (JSONObject) pkgArray.get(i);
                        int density = pkgObject.getInt("density");

                        if (density == DisplayMetrics.DENSITY_XHIGH) {
                            detailObject.put("url", pkgObject.getString("url"));
                            detailObject.put("size", pkgObject.getLong("size"));
                            detailObject.put("sizeStr", SizeFormatter.format(pkgObject.getLong("size")));
                            break;
                        }
                    }
                    String result = detailObject.toString();
                    // The anonymous-style TypeToken subclass gives Gson the full ThemeInfoModel
                    // type to parse into.
                    Type type = new ThemeTypeToken(this).getType();
                    ThemeInfoModel product = ThemeManager.getInstance().getJsonParser().fromJson(result, type);
                    // A non-empty preferredText replaces displayText on the parsed model. The
                    // cached JSON string was built before this and does not include the change.
                    if (!TextUtils.isEmpty(product.preferredText)) {
                        product.displayText = product.preferredText;
                    }

                    List<ThemeInfoModel> themeInfoModels = ThemeDataStore.queryThemes(LauncherApplication.getInstance(), null, null);
                    // A theme already stored locally is not pushed. Its data is not cached either,
                    // so later rounds fetch it again.
                    if (themeInfoModels.contains(product)) {
                        return;
                    }

                    // Caching under "theme_prefix" plus the id is what makes later
                    // showNotifications rounds skip the fetch and go straight to the image chain.
                    PrefsUtil.putString("theme_prefix" + this.item.id, result);
                    // If the launcher or its handler is not available, nothing is shown now. The
                    // cache is still written, so a later round shows the item directly.
                    if (Launcher.getInstance() != null && Launcher.getInstance().mainHandler != null) {
                        Launcher.getInstance().mainHandler.post(new ThemeRefreshTask(this));
                    }
                } else if (HttpStatus.SC_NOT_MODIFIED == statusCode) {
                    Log.d(NotificationUtil.LOG_TAG, "show request theme is modified");
                }
            } catch (Throwable e) {
                Log.d(NotificationUtil.LOG_TAG, "show request theme error");
            }

        }
    }

}
