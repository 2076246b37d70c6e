/*
 * Listener tied to one theme and one download key; each callback acts only when the reported
 * download id equals that key. On completion it marks the theme installed, saves it, passes the
 * full stored theme list to AppLauncherHelper.syncThemes and posts a stats request with device
 * fields. On error it refills the adapter's shared errorParams map. On failure it reverts the
 * theme, removes its record, refreshes the adapter and shows a toast.
 */
package com.zenlanor.elegant.theme.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.DownloadListener;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.report.DeviceInfoUtils;
import com.zenlanor.elegant.report.StatsReporter;
import com.zenlanor.elegant.util.PreferenceUtils;
import com.zenlanor.elegant.widget.ThemeStatus;

import java.util.ArrayList;
import java.util.HashMap;

final class ThemeDownloadCallback extends DownloadListener {

	final ThemeListAdapter parent;

	@Override
	public void onComplete(Object file, String downloadId) {
		if (TextUtils.equals(downloadId, downloadKey)) {
			// The downloaded-theme preference is recorded only while ThemeManager's foreground
			// flag is false.
			if (!ThemeManager.getInstance().foreground.get()) {
				PreferenceUtils.onThemeDownloaded(parent.activity, theme.packageName);
			}

			theme.status = ThemeStatus.INSTALLED;
			// The theme is saved before the stored list is read back, so the list passed to
			// syncThemes comes after this save.
			ThemeDataStore.saveTheme(parent.activity, theme);
			
			ArrayList<ThemeInfoModel> allThemes = ThemeDataStore.queryThemes(parent.activity, null, null);
			AppLauncherHelper.syncThemes(parent.activity, allThemes);
			
			// The parameter map is built fresh for each completed download and passed to
			// StatsReporter.post together with the endpoint.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", theme.id);
			params.put("serial", DeviceInfoUtils.getImei(parent.activity));
			params.put("version", DeviceInfoUtils.getVersionName(parent.activity));
			params.put("country", DeviceInfoUtils.getCountryCode(parent.activity));
			params.put("channel", DeviceInfoUtils.getChannel(parent.activity));
			StatsReporter.post(parent.activity, "http://api.themes.example/client/theme/download.do?", params);
		}
	}
	
	private ThemeInfoModel theme;
	private String downloadKey = null;

	@Override
	public void onProgress(long finishedSize, long totalSize, long speed, String downloadId) {
		
	}

	@Override
	public void onError(int error, String downloadId) {
		if (TextUtils.equals(downloadId, downloadKey)) {
			// errorParams belongs to the adapter and is shared by every callback it creates, so it
			// is cleared first and then holds only the latest error's three fields.
			parent.errorParams.clear();
			parent.errorParams.put("android_version", Build.VERSION.RELEASE);
			parent.errorParams.put("network_mode", DeviceInfoUtils.getNetworkType(parent.activity));
			parent.errorParams.put("error_info", String.valueOf(error));
		}
	}

	@Override
	public void onFailed(int code, String downloadId) {
		// As in the other callbacks, only this theme's download resets it to status 0 and deletes
		// its stored record.
		if (TextUtils.equals(downloadId, downloadKey)) {
			theme.status = 0;
			ThemeDataStore.deleteTheme(parent.activity, theme.packageName);
			parent.notifyDataSetChanged();
			ThemeManager.getInstance().showToast(parent.activity, R.string.txt_item_download_bottom_insufficient);
		}
	}
	
	public ThemeDownloadCallback(ThemeListAdapter parent, ThemeInfoModel theme, String downloadKey) {
		// downloadKey is the key the adapter derives from the download URL, so each event for
		// another download fails the id check.
		this.parent = parent;
		this.theme = theme;
		this.downloadKey = downloadKey;
	}
}
