/*
 * Hosts the launcher's settings screen. It builds a title bar and a navigation-bar spacer, shows
 * DesktopSettingsFragment in R.id.content, and serves the managed dialogs that the fragment asks
 * for. The fragment starts the advanced screen through this activity with LAUNCH_ADVANCED, so a
 * RESULT_OK arrives in onActivityResult. That method shows wait dialog 1002, runs the reset on a
 * worker thread, and hands control back to onResetFinished on the UI thread. Dialog 1003 is the
 * SettingsDialog that the privacy entry opens.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.WaitDialog;
import com.zenlanor.cma.clauncher.settings.SettingsDialog;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Settings host screen. It shows DesktopSettingsFragment in R.id.content and owns dialog
 * 1002 (reset wait) and dialog 1003 (SettingsDialog).
 */
public class DesktopSettings extends CmaFragmentSupportActivity implements View.OnClickListener {
	private ImageButton backButton;
	private View desktopView;
	/**
	 * Request code shared with DesktopSettingsFragment, which passes it to startActivityForResult;
	 * onActivityResult matches on it.
	 */
	static final int LAUNCH_ADVANCED = 20020;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setupStatusBar(this);
		setContentView(R.layout.desktop_setting_layout);

		desktopView = findViewById(R.id.desktop);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		findViewById(R.id.divider).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.application_name);
		backButton.setOnClickListener(this);

		final DesktopSettingsFragment prefsFragment = new DesktopSettingsFragment();
		// Replace rather than add, so the content container holds only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, prefsFragment).commit();
		desktopView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		View navigation = findViewById(R.id.navigation_place_holder);
		ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
		layoutParams.height = AppUtils.getNavigationBarHeight(this);
		navigation.setLayoutParams(layoutParams);

		//Analytics
		AnalyticsSession.getInstance().logEvent("laun_set_show");
		AnalyticsEvents.getInstance().logEvent("laun_set_show");
	}

	/**
	 * Reuses the caller's intent, so any extras already put on it are kept; only its target
	 * component is set here.
	 */
	final void launchActivity(Class<?> activityClass, Intent intent) {
		intent.setClass(this, activityClass);
		startActivity(intent);
	}

	// Called once the reset thread is done: closes the wait dialog and restarts or leaves the settings.
	private void onResetFinished() {
		removeDialog(1002);
		((LauncherApplication) getApplicationContext()).setResetting(false);
		// On API 19 and below the whole launcher is restarted; on later versions the activity
		// instead returns RESULT_OK to its caller and closes.
		if (Build.VERSION.SDK_INT <= 19) {
			AppUtils.restartLauncher(this);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Managed dialogs are created once per id and then reused, so the SettingsDialog is
		// refreshed here each time it is shown.
		switch (id) {
			case 1003:
				((SettingsDialog) dialog).refresh();
				break;
			default:
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1002:
				dialog = new WaitDialog(this);
				// The reset wait dialog cannot be dismissed by back or by an outside touch; only
				// removeDialog in onResetFinished or onDestroy closes it.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				((WaitDialog) dialog).setMessage(R.string.wait_reset);
				break;
			case 1003:
				dialog = new SettingsDialog(this, (ViewGroup) findViewById(R.id.desktop));
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case LAUNCH_ADVANCED:
				if (resultCode == RESULT_OK) {
					showDialog(1002);
					((LauncherApplication) getApplicationContext()).setResetting(true);
					new Thread() {
						public void run() {
							try {
								// Waits three seconds before resetting; an interrupt only cuts the
								// wait short, and the reset still runs.
								sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AppBackupRestoreManager
									.resetLauncher(AppBackupRestoreManager.LAUNCHER_SETTINGS);
							// onResetFinished removes a dialog and may finish the activity, so it
							// is posted to the UI thread instead of running on the worker.
							runOnUiThread(new Runnable() {
								public void run() {
									onResetFinished();
								}
							});
						}
					}.start();
				}
				break;
			default:
				break;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Removes both managed dialogs so that neither outlives the activity.
		removeDialog(1002);
		removeDialog(1003);
	}

	protected void onResume() {
		// ActivityStateHelper is updated before super.onResume here, but after super.onStop below.
		ActivityStateHelper.update(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityStateHelper.update(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			//返回之前的页面
			case android.R.id.home:
				Intent intent = new Intent(this, Launcher.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	public void onClick(View view) {
		// Only the title-bar back button is registered with this listener, so any click closes the
		// screen.
		finish();
	}
}
