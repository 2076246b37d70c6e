/*
 * Switches the live wallpaper from an item tapped in the shortcut menu's live tab. Only five keys
 * are accepted: "no" clears the live wallpaper, "waves" applies it after a support check and shows
 * the wave, and the others hide the wave, ensure a wallpaper and apply their key. Each path stops
 * the running helper, sets the panel's liveBusy flag and does the change 500 ms later on the
 * panel's handler, clearing the flag there, so taps in between are dropped. The highlight then
 * moves to the tapped label and the key is saved.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.LiveWallpaperUtils;
import com.zenlanor.cma.LiveWallpaperHelper;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

final class LiveEffectClickListener implements View.OnClickListener {
    final ShortcutMenu panel;
    ShortcutItem item;

    LiveEffectClickListener(ShortcutMenu shortcutMenu, ShortcutItem item) {
        this.panel = shortcutMenu;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }

        if (item == null || TextUtils.isEmpty(item.key)) {
            return;
        }
        // Logged before the key, selection and busy checks, so the event is also recorded for taps
        // that are then ignored.
        AnalyticsEvents.getInstance().logEvent("widget_live_apply");

        // Any key other than flower, snow, snowManager, waves or no is ignored.
        if (!TextUtils.equals(item.key, "flower") &&
                !TextUtils.equals(item.key, "snow") &&
                !TextUtils.equals(item.key,
                        "snowManager") &&
                !TextUtils.equals(item.key, "waves") &&
                !TextUtils.equals(item.key, "no")) {
            return;
        }

        if (this.panel.selectedLive == v) {
            return;
        }

        if (this.panel.liveBusy) {
            return;
        }

        if (TextUtils.equals(item.key, "no")) {
        	panel.launcher.hideWave();
            this.panel.liveBusy = true;
            LiveWallpaperHelper.getInstance().stop();
            panel.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveWallpaperUtils.clearLiveWallpaper(panel.launcher);
                    panel.liveBusy = false;
                }
            }, 500);
        } else if (TextUtils.equals(item.key, "waves")) {
            // On unsupported devices a toast appears and the method returns before liveBusy is
            // set, so the highlight and saved key stay as they were.
            if (LiveWallpaperUtils.isLiveWallpaperUnsupported(panel.launcher)) {
                ToastUtils.show(panel.launcher, R.string.not_support_live_wallpaper, Toast.LENGTH_SHORT);
            	return;
            }
            panel.liveBusy = true;
            LiveWallpaperHelper.getInstance().stop();
            panel.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveWallpaperUtils.applyLiveWallpaper(panel.launcher, item.key);
                    panel.liveBusy = false;
                }
            }, 500);
            // The wave is shown at once, before the delayed apply runs.
            panel.launcher.showWave();
        } else {
        	panel.launcher.hideWave();
            this.panel.liveBusy = true;
            panel.launcher.ensureWallpaper();
            LiveWallpaperHelper.getInstance().stop();
            panel.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	LiveWallpaperUtils.applyLiveWallpaper(panel.launcher, item.key);
                    panel.liveBusy = false;
                }
            }, 500);
        }

        // Runs for each accepted key right after its change is scheduled, so the highlight and
        // saved key update immediately even though the wallpaper changes 500 ms later.
        this.panel.switchTextColor((TextView) v, item.selectedColor);
        Object oldTag = this.panel.selectedLive.getTag();
        if (oldTag != null && oldTag instanceof ShortcutItem) {
            ShortcutItem oldItem = (ShortcutItem) this.panel.selectedLive
                    .getTag();
            this.panel.switchTextColor(this.panel.selectedLive,
                    oldItem.normalColor);
        }
        this.panel.selectedLive = (TextView) v;
        AppPrefs.getInstance().setLiveEffectKey(item.key);
    }
}
