/*
 * Shows the detail page for one theme passed as the theme_info extra. loadThemeInfo reads the
 * extra; onCreate closes the screen when it is null, and otherwise derives the download key,
 * registers a package-removed receiver and hosts a ThemeDetailFragment. The status button ends in
 * applyOrDelete, which either applies an installed theme or calls deleteTheme; deleteTheme
 * uninstalls the theme, clears its stored record, broadcasts the bubble and delete actions and
 * finishes. Tapping the selected image of the first gallery switches to a full-screen second
 * gallery, and onDestroy releases the adapters, the image loader and the receiver.
 */
package com.zenlanor.elegant.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.s;
import com.download.core.util.DownloadKeyUtils;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.theme.adapter.ThemePreviewRecommendAdapter;
import com.zenlanor.elegant.theme.fragment.ThemeDetailFragment;
import com.zenlanor.elegant.util.DisplayUtils;
import com.zenlanor.elegant.widget.BaseDetailsActivity;
import com.zenlanor.elegant.widget.ThemeGallery;
import com.zenlanor.elegant.widget.ThemeDeleteDialog;
import com.zenlanor.elegant.widget.ThemeDeleteCallback;
import com.zenlanor.elegant.widget.ThemeStatus;

/**
 * 主题详情页
 */
public class ThemePreviewDetailActivity extends BaseDetailsActivity
		implements
		AdapterView.OnItemClickListener,ThemeDeleteCallback {
	private DetailPackageRemovedReceiver packageRemovedReceiver;

	private s imageLoader;

	private ThemeDetailFragment detailFragment;
	private RelativeLayout bottomDetailsLayout;
	private boolean isDetailLoaded = false;

	private ScrollView scrollView;
	private ThemeGallery firstGallery;
	private com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter firstGalleryAdapter;
	private ThemeGallery secondGallery;
	private com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter secondGalleryAdapter;
	private ThemePreviewRecommendAdapter recommendAdapter;
	ThemeDeleteDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning right after finish keeps the rest of onCreate from dereferencing themeInfo,
		// and it leaves packageRemovedReceiver null for onDestroy.
		if (themeInfo== null) {
			finish();
			return;
		}
		// The key is derived from the download URL; deleteTheme broadcasts a key derived the same
		// way.
		downloadKey= DownloadKeyUtils.generateKey(themeInfo.downloadUrl);

		titleBar.setBackgroundResource(R.color.transparent);

		packageRemovedReceiver = new DetailPackageRemovedReceiver(this);
		IntentFilter packageRemovedIntentFilter = new IntentFilter();
		packageRemovedIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageRemovedIntentFilter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, packageRemovedIntentFilter);

		// The extra defaults to -1, so only an explicit requestType of 8 gives the fragment 565;
		// every other value gives 291.
		int requestType = getIntent().getIntExtra("requestType", -1);
		if (requestType == 8) {
			detailFragment = ThemeDetailFragment.newInstance(565, themeInfo);
		} else {
			detailFragment = ThemeDetailFragment.newInstance(291, themeInfo);
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.base_container, detailFragment, "");
		// Allowing state loss stops the commit from throwing if the state has already been saved,
		// but the transaction may then be lost.
		ft.commitAllowingStateLoss();

		com.zenlanor.elegant.tracking.AnalyticsEvents.getInstance().logEvent(
				"themes_show_detail");
	}

	public final View getDetailView() {
		return titleBar;
	}

	public final RelativeLayout getBottomLayout() {
		return bottomDetailsLayout;
	}
	
	@Override
	public final Uri getThemeUri(){
		return com.zenlanor.elegant.ThemeManager.getInstance().buildThemeUri(this, false, 291);
	}

	@Override
	public final void onThemeDataChanged() {
		// Details are refreshed only while the theme is neither installed nor applied.
		if (themeInfo.status != ThemeStatus.INSTALLED && themeInfo.status != ThemeStatus.APPLIED) {
			refreshDetails();
		}
	}

	@Override
	public final void initBottomBar() {
		super.initBottomBar();
		findViewById(R.id.iv_download).setVisibility(View.GONE);
		titleText.setText(themeInfo.title);
		bottomDetailsLayout = (RelativeLayout) findViewById(R.id.rl_bottom_details_base);
		// The title text is set and then hidden, so it holds the theme title without showing it.
		titleText.setVisibility(View.GONE);
		backButton.setImageResource(R.drawable.theme_preview_back_btn);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton
				.getLayoutParams();
		// The back button becomes a 28 dp square with a 20 dp left margin, both converted to
		// pixels.
		lp.setMargins(DisplayUtils.dpToPx(20), 0, 0, 0);
		lp.height = lp.width = DisplayUtils.dpToPx(28);
		backButton.setLayoutParams(lp);
	}

	@Override
	protected final void loadThemeInfo() {
		themeInfo = getIntent().getParcelableExtra(
				"theme_info");
	}

	@Override
	protected final void applyTheme() {
		com.zenlanor.elegant.AppLauncherHelper.applyTheme(this, themeInfo);
	}

	@Override
	protected final void showDeleteDialog() {
		// The dialog is created once and reused; its callback, title and message are set again on
		// each show.
		if (deleteDialog == null) {
			deleteDialog = new ThemeDeleteDialog(this);
		}
		deleteDialog.setCallback(this);
		deleteDialog.setTitle(R.string.dialog_delete_title);
		deleteDialog.setMessageRes(R.string.dialog_delete_message);
		deleteDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause closes the dialog whenever the screen is paused; the instance is
		// kept for the next showDeleteDialog.
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	public final void deleteTheme() {
		com.zenlanor.elegant.AppLauncherHelper.uninstallTheme(getApplicationContext(), themeInfo);
		com.zenlanor.elegant.util.PreferenceUtils.clearThemeRecord(getApplicationContext(),
				themeInfo.packageName);
		// The bubble action reaches bubble receivers, such as the one ThemeActivity registers; the
		// delete broadcast carries this theme's download key.
		sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
		Intent intent = new Intent("com.zenlanor.elegant.delete");
		intent.putExtra("key",
				DownloadKeyUtils.generateKey(themeInfo.downloadUrl));
		sendBroadcast(intent);
		finish();
	}

	@Override
	public final void applyOrDelete() {
		int buttonState = statusButton.getStatus();

		// Trace: status INSTALLED with a non-DIY type applies the theme and returns here; APPLIED,
		// or any other status, falls through to the package check.
		if (buttonState != ThemeStatus.APPLIED) {
			// An installed theme that is not DIY is applied, not deleted.
			if (buttonState == ThemeStatus.INSTALLED && !TextUtils.equals(themeInfo.themeType, "DIY")) {
				applyTheme();
				return;
			}
		}

		String packageName = themeInfo.packageName;
		boolean isAppInstalled = com.zenlanor.elegant.AppLauncherHelper.isPackageInstalled(
				getApplicationContext(), packageName);
		// Example: if packageName alone is not installed but THEME_PREFIX plus packageName is, the
		// prefixed name is the one passed to applyDiyTheme.
		if (!isAppInstalled) {// 主题包名有两种形式,依次检查以做兼容
			packageName = com.zenlanor.elegant.AppLauncherHelper.THEME_PREFIX + packageName;
			isAppInstalled = com.zenlanor.elegant.AppLauncherHelper.isPackageInstalled(
					getApplicationContext(), packageName);
		}
		// An installed DIY theme is applied; a DIY theme whose package is gone, and any theme
		// not in the installed state, goes to deleteTheme.
		final boolean isApplyEvent = isAppInstalled
				&& TextUtils.equals(themeInfo.themeType, "DIY");

		if (isApplyEvent) {
			com.zenlanor.elegant.AppLauncherHelper.applyDiyTheme(this, packageName);
		} else {
			deleteTheme();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Tapping an item other than the selected one restores the selection instead of acting on
		// the tap; only a tap on the selected item of the first gallery opens full screen.
		int selectPosition = adapterView.getSelectedItemPosition();
		if (selectPosition != position) {
			adapterView.setSelection(selectPosition);
		} else {
			if (adapterView.getId() == R.id.theme_gallery) {
				firstGallery.setEnabled(false);
				secondGallery.setEnabled(true);
				titleBar.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.INVISIBLE);
				statusButton.setVisibility(View.INVISIBLE);
				secondGallery.setVisibility(View.VISIBLE);
				// The second adapter is built lazily, or rebuilt when empty, and it starts at the
				// image selected in the first gallery.
				if (secondGalleryAdapter == null
						|| secondGalleryAdapter.isEmpty()) {
					secondGalleryAdapter = new com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter(
							this, themeInfo, true, 0, 0);
					secondGallery.setAdapter(secondGalleryAdapter);
					secondGallery.setSelection(firstGallery.getSelectedItemPosition());
				}
				// FLAG_FULLSCREEN hides the status bar while the second gallery is shown.
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back press first; when it consumes it, nothing else happens.
		if (detailFragment.handleBackPressed()) {
		} else {
			if (returnToWallpaper) {
				// The wallpaper intent is only passed to applyTransition here; this method does
				// not start it.
				com.zenlanor.elegant.util.DisplayUtils.applyTransition(this, new Intent(this,
						ThemeWallpaperActivity.class));
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Each adapter is released and its field cleared so the references are dropped.
		if (secondGalleryAdapter != null) {
			secondGalleryAdapter.release();
			secondGalleryAdapter = null;
		}
		if (firstGalleryAdapter != null) {
			firstGalleryAdapter.release();
			firstGalleryAdapter = null;
		}
		if (recommendAdapter != null) {
			recommendAdapter = null;
		}
		if (imageLoader != null) {
			imageLoader.g();
			imageLoader = null;
		}
		// The receiver is unregistered only if onCreate got far enough to register it.
		if (packageRemovedReceiver != null) {
			unregisterReceiver(packageRemovedReceiver);
		}
	}
	
	@Override
	public final void noopHook(){
		
	}
}
