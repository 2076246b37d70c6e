package com.zenlanor.elegant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A wallpaper was applied: the store closes, so the user sees it on the home screen. */
final class ApplyWallpaperReceiver extends BroadcastReceiver {
    final ThemeWallpaperActivity activity;

    ApplyWallpaperReceiver(ThemeWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
