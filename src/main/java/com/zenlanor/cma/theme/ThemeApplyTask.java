package com.zenlanor.cma.theme;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenlanor.cma.clauncher.AppIconCache;
import com.zenlanor.cma.clauncher.IconUtils;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.shortcuts.ShortcutStore;

/**
 * Applies a theme off the UI thread, then hands the reloaded icons to the launcher through
 * {@link #applyRequest}. Raw AsyncTask: execute it with a {@code ThemeSource[]}.
 */
public abstract class ThemeApplyTask extends AsyncTask implements IconLoadCallback {
    protected final LauncherApplication application;
    protected final boolean dialogCancelable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ApplyResult result;

    public ThemeApplyTask(LauncherApplication application, boolean dialogCancelable) {
        this.application = application;
        this.dialogCancelable = dialogCancelable;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return applyInBackground((ThemeSource[]) params);
    }

    /** Makes the first source the current theme, reloads every icon and passes them on. */
    protected ApplyResult applyInBackground(ThemeSource... sources) {
        ApplyResult r = new ApplyResult();
        result = r;
        ThemeSource source = sources.length > 0 ? sources[0] : ThemeSource.DEFAULT;
        try {
            ThemeManager.setCurrentTheme(application, source);
            ThemeResources res = ThemeManager.getThemeResources();
            r.liveWallpaper = res != null ? res.getString("live_wallpaper") : null;
            // A theme replaces an icon pack.
            IconUtils.resetIcons(application);
            r.success = true;
        } catch (Exception e) {
            Log.w("ThemeApplyTask", "apply failed", e);
        }
        AppIconCache iconCache = application.iconCache;
        if (r.success) {
            iconCache.markAllStale();
            iconCache.reload(ShortcutStore.INSTANCE);
        }
        IconRequest request = new IconRequest();
        request.iconCache = iconCache;
        request.theme = ThemeManager.getCurrentTheme();
        applyRequest(request);
        return r;
    }

    /** The result of {@link #applyInBackground}, null until it ran or when a task replaces it. */
    public final ApplyResult getResult() {
        return result;
    }

    /** Pushes the request to the launcher's views; runs on the worker thread. */
    protected abstract void applyRequest(IconRequest request);

    @Override
    public void post(Runnable r) {
        handler.post(r);
    }
}
