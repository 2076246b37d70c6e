/*
 * Process-wide helper for the theme screens. It parses JSON through Gson, shows toasts from any
 * thread and reloads a screen when its provider data changes. Theme lists come from the bundled
 * catalogue, overlaid with the status, file path and type of matching rows stored through
 * ThemeDataStore. Country lists round-trip through shared preferences to listeners on the main
 * thread. Thumbnails load on a two-thread pool, are cached on disk through ThemeDownloader, and
 * are set on the main thread only while the view still wants them.
 */
package com.zenlanor.elegant;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.download.core.util.DownloadKeyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.device.DeviceInfo;
import com.zenlanor.elegant.download.ThemeDownloader;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** The theme store's singleton: JSON, toasts, data observers, lists, previews. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public final AtomicBoolean foreground = new AtomicBoolean(false);
    public final AtomicBoolean myThemesActive = new AtomicBoolean(false);

    private final JsonParser parser = new JsonParser();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys: a screen is listed once, so a second registerObserver call adds no second
     * observer, and its entry goes once the activity is collected.
     */
    private final Set<StateActivity> observed = Collections.newSetFromMap(new WeakHashMap<StateActivity, Boolean>());
    /**
     * Latest thumbnail source asked for each view; a finished load is shown only if it still
     * matches, so a reused view never gets an older theme's image.
     */
    private final Map<ImageView, String> previewRequests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Two workers, so at most two previews download or decode at once; further requests wait in
     * the queue.
     */
    private final ExecutorService previewLoader = Executors.newFixedThreadPool(2);

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Gson whose parse errors come out as IOException. */
    public static final class JsonParser {
        private final Gson gson = new Gson();

        public <T> T fromJson(String json, Type type) throws IOException {
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException e) {
                throw new IOException(e);
            }
        }
    }

    public JsonParser getJsonParser() {
        return parser;
    }

    public void showToast(final Context context, final int resId) {
        // A toast must be made on a Looper thread; from any other thread it is posted to the main
        // thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public Uri buildThemeUri(Context context, boolean isId, int type) {
        return new ProviderUris(context).buildUri(isId, type);
    }

    /** Calls the screen's reloadThemes when the data at its getThemeUri changes, until it finishes or is destroyed. */
    public void registerObserver(StateActivity owner) {
        Uri uri = owner.getThemeUri();
        if (uri == null || !observed.add(owner)) {
            return;
        }
        // The ContentResolver keeps the observer, so the observer holds the screen only weakly;
        // once the screen is gone, the next change unregisters the observer instead of reloading.
        final WeakReference<StateActivity> ref = new WeakReference<StateActivity>(owner);
        final ContentResolver resolver = owner.getApplicationContext().getContentResolver();
        // notifyForDescendants is true, so changes notified on row URIs under the screen's URI
        // also reload it; callbacks run on the main thread through mainHandler.
        resolver.registerContentObserver(uri, true, new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                StateActivity a = ref.get();
                if (a == null || a.isFinishing() || a.isDestroyed()) {
                    resolver.unregisterContentObserver(this);
                } else {
                    a.reloadThemes();
                }
            }
        });
    }

    public void register(StateActivity owner) {
        registerObserver(owner);
    }

    /**
     * The store's catalogue (res/raw/themes_catalogue), its lock themes or else its other themes, in
     * file order, with URLs under the themes_api_base setting. Status and file come from the provider.
     */
    public ArrayList<ThemeInfoModel> loadCatalogue(Context context, boolean lockThemes) {
        ArrayList<ThemeInfoModel> found = new ArrayList<ThemeInfoModel>();
        try {
            InputStream in = context.getResources().openRawResource(R.raw.themes_catalogue);
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole file.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            List<ThemeInfoModel> all = parser.fromJson(json, new TypeToken<List<ThemeInfoModel>>() {}.getType());
            for (ThemeInfoModel m : all) {
                // Keeps a theme only when its being LOCK equals lockThemes: with lockThemes true,
                // type LOCK gives true != true, so it stays, and a null type gives false != true,
                // so it is skipped.
                if ("LOCK".equals(m.themeType) != lockThemes) {
                    continue;
                }
                // Only non-lock themes have their download and thumbnail URLs resolved through
                // SettingsStore.
                if (!lockThemes) {
                    m.downloadUrl = SettingsStore.getInstance().resolveUrl(m.downloadUrl);
                    m.thumbnail = SettingsStore.getInstance().resolveUrl(m.thumbnail);
                }
                found.add(m);
            }
        } catch (IOException e) {
            // an unreadable catalogue leaves the lists empty
        }
        // Stored rows are read afresh on each call; indexOf matches through ThemeInfoModel.equals,
        // and a match's status, file path and type replace the catalogue's. An unreadable
        // catalogue leaves found, and so the result, empty.
        ArrayList<ThemeInfoModel> stored = ThemeDataStore.queryThemes(context, null, null);
        for (ThemeInfoModel m : found) {
            int i = stored.indexOf(m);
            if (i >= 0) {
                m.status = stored.get(i).status;
                m.filePath = stored.get(i).filePath;
                m.themeType = stored.get(i).themeType;
            }
        }
        return found;
    }

    /** The "New" list: the catalogue's themes, newest first (read afresh on every call). */
    public ArrayList<ThemeInfoModel> loadTopThemes(Context context, boolean refresh) {
        ArrayList<ThemeInfoModel> list = loadCatalogue(context, false);
        Collections.sort(list, new java.util.Comparator<ThemeInfoModel>() {
            @Override
            public int compare(ThemeInfoModel a, ThemeInfoModel b) {
                // Compares the dates' text forms in reverse, so the list is newest first only as
                // far as that text sorts like the dates; a null date compares as the text null.
                return String.valueOf(b.date).compareTo(String.valueOf(a.date));
            }
        });
        return list;
    }

    public void saveCountryList(Context context, List<String> codes) {
        context.getSharedPreferences("theme_country", Context.MODE_PRIVATE).edit()
                .putString("country_list", new JSONArray(codes).toString()).apply();
    }

    /**
     * Hands the listener {"data":{"countryList":[...]}} on the main thread: the saved list, or the
     * device's country when none is saved. Returns the posted task.
     */
    public Runnable requestCountryList(Context context, final com.android.volley.Response.Listener<Object> listener, boolean refresh) {
        String saved = context.getSharedPreferences("theme_country", Context.MODE_PRIVATE).getString("country_list", null);
        JSONArray codes;
        try {
            // A missing and an unparsable saved value both yield an empty array.
            codes = saved != null ? new JSONArray(saved) : new JSONArray();
        } catch (JSONException e) {
            codes = new JSONArray();
        }
        String country = DeviceInfo.getCountryCode(context);
        // The device country fills in only when nothing was saved; with neither, countryList is
        // empty.
        if (codes.length() == 0 && !TextUtils.isEmpty(country)) {
            codes.put(country);
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("data", new JSONObject().put("countryList", codes));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response);
            }
        };
        // Posted even when already on the main thread, so the listener always runs after this
        // method has returned.
        mainHandler.post(task);
        return task;
    }

    /**
     * Shows the theme's thumbnail (a local path or a URL, cached under the theme data dir) in the view,
     * scaled to about width x height, unless the view has been given another theme meanwhile.
     */
    public void loadThemePreview(final ThemeInfoModel theme, final ImageView view, int index, final int width,
                                 final int height) {
        final String source = theme.thumbnail;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Recorded before the load starts, so a later call for the same view supersedes this one.
        previewRequests.put(view, source);
        final Context context = view.getContext().getApplicationContext();
        previewLoader.execute(new Runnable() {
            @Override
            public void run() {
                // The thumbnail may already be a local path; otherwise it is cached as
                // .ThemeResources/<packageName>/<download key of the URL>.jpg in the data dir and
                // downloaded when absent. A failed download leaves the view unchanged.
                File file = new File(source);
                if (!file.exists()) {
                    file = new File(AppLauncherHelper.getDataDir(context, ".ThemeResources") + File.separator
                            + theme.packageName + File.separator + DownloadKeyUtils.generateKey(source) + ".jpg");
                    if (!file.exists() && !ThemeDownloader.fetch(source, file)) {
                        return;
                    }
                }
                final Bitmap bitmap = decode(file.getAbsolutePath(), width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap (failed or out-of-memory decode) and a superseded request
                        // both leave the view untouched.
                        if (bitmap != null && source.equals(previewRequests.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample size while the next halving still meets both targets. Example,
        // 1080x1920 for 270x480: 540x960 fits, so 2; 270x480 fits, so 4; 135x240 does not, so 4. A
        // width or height of 0 keeps sample 1.
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            // Out of memory yields null, which the caller treats as nothing to show.
            return null;
        }
    }
}
