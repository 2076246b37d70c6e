/*
 * Runs on the main looper, so messages sent from the loader and thumbnail threads update My Themes
 * on the UI thread.
 */
package com.zenlanor.elegant.theme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.lang.ref.WeakReference;
import java.util.List;

/** Brings My Themes' loaded list (what 0) and finished thumbnails (what 1) to the UI thread. */
final class ThemesHandler extends Handler {
    static final int LOADED = 0;
    static final int THUMBNAIL = 1;

    /**
     * Held weakly, so queued messages do not keep a closed My Themes alive; once it is gone, they
     * are dropped.
     */
    final WeakReference<MyThemes> reference;

    ThemesHandler(MyThemes activity) {
        super(Looper.getMainLooper());
        reference = new WeakReference<MyThemes>(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        MyThemes activity = reference.get();
        if (activity == null || activity.adapter == null) {
            return;
        }
        // A LOADED message replaces the list and sets defaultThemeApplied from arg1 (1 means
        // true). THUMBNAIL and any other what only redraw, and getView then picks up the new
        // thumbnails.
        if (msg.what == LOADED) {
            activity.themes = (List<ThemeInfoModel>) msg.obj;
            activity.defaultThemeApplied = msg.arg1 == 1;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
