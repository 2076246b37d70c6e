/*
 * Builds the settings list from R.xml.preferences_ds and routes each tap to the matching screen,
 * app or dialog. onCreate looks up each entry by key, removes entries that should not appear, and
 * sets the default-launcher checkbox and the privacy title. onResume re-reads the default-launcher
 * state and refreshes the custom entries. onPreferenceChange handles the default-launcher
 * checkbox, and onPreferenceTreeClick compares the tapped preference by identity with the stored
 * fields. The host must be DesktopSettings, because getActivity() is cast to it for launchActivity
 * and its dialog 1003 and LAUNCH_ADVANCED result path are used.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.CustomPreference;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.clauncher.settings.AppearanceActivity;
import com.zenlanor.cma.clauncher.settings.NotificationActivity;
import com.zenlanor.cma.dialog.LockPromptDialog;
import com.zenlanor.cma.receiver.ActivityHelper;
import com.zenlanor.cma.recommend.GradeActivity;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;

public class DesktopSettingsFragment extends PreferenceFragment
		implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private PreferenceCategory defaultCategory;
	private PreferenceCategory generalCategory;

	private PackageManager packageManager;
	private Context context;
	private CheckBoxPreference defaultLauncherPref;
	private Preference appearancePref;
	private Preference bubblePref;
	private Preference lockerPref;
	private Preference chargePref;
	private Preference feedbackPref;
	private Preference telegramPref;
	private Preference aboutPref;
	private Preference gradePref;
	private Preference advancedPref;
	private Preference privacyPref;
	private AppPrefs appPrefs;

	private Resources resources;
	private int selectedIndex = -1;
	/**
	 * Keys passed to findPreference; each must match a key in preferences_ds, or the lookup
	 * returns null.
	 */
	private final String defaultSettingsKey = "set_default_settings";
	private final String defaultDesktopKey = "set_default_desktop";
	private final String generalSettingsKey = "general_settings";
	private final String styleSettingsKey = "style_settings";
	public final String gestureSwitchKey = "gesture_switch";
	private final String effectSettingsKey = "effect_settings";
	private final String advancedKey = "advanced";
	private final String workspaceRowKey = "workspace_row_setting";
	private final String privacyKey = "privacy";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_ds);

		context = getActivity();
		resources = context.getResources();
		appPrefs = AppPrefs.getInstance();

		defaultCategory = (PreferenceCategory) findPreference(defaultSettingsKey);
		defaultLauncherPref = (CheckBoxPreference) findPreference(defaultDesktopKey);
		generalCategory = (PreferenceCategory) findPreference(generalSettingsKey);
		lockerPref = findPreference("locker_settings");
		chargePref = findPreference("charge_master");
		bubblePref = findPreference("notification_bubble");

		// The charge entry is removed from the general category whenever both are present in the
		// inflated XML.
		if (generalCategory != null && chargePref != null) {
			generalCategory.removePreference(chargePref);
		}

		appearancePref = findPreference("appearance_settings");
		gradePref = findPreference("user_grade");
		// The rating entry is dropped from other_settings when FeatureChecker says rating must not
		// be shown.
		if (!FeatureChecker.canShowRating()) {
			PreferenceCategory prefCategory = (PreferenceCategory) findPreference("other_settings");
			prefCategory.removePreference(gradePref);
		}

		feedbackPref = findPreference("user_feedback");
		telegramPref = findPreference("join_telegram");
		aboutPref = findPreference("about_desktop");
		advancedPref = findPreference(advancedKey);

		packageManager = getActivity().getPackageManager();
		boolean isDefault = AppUtils.isDefaultLauncher(getActivity());
		if (defaultLauncherPref != null) {
			defaultLauncherPref.setChecked(isDefault);
		}

		defaultLauncherPref.setOnPreferenceChangeListener(this);
		privacyPref = findPreference(privacyKey);
		// When this app is already the default launcher, the whole default-settings category is
		// removed, so the checkbox is hidden; the field still holds it, and onResume still updates
		// it.
		if (AppUtils.isDefaultLauncher(getActivity())) {
			getPreferenceScreen().removePreference(defaultCategory);
		}
		// Both branches place the privacy entry in the general category and enable it. They differ
		// only in the title, which becomes the modify text once a password is saved and the plain
		// privacy title while none is set.
		if (!TextUtils.isEmpty(appPrefs.getPassword())) {
			if (!privacyPref.isEnabled()) {
				generalCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy_modify);
		} else {
			if (!privacyPref.isEnabled()) {
				generalCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy_desktop_title);
		}

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.desktop_setting_list, container, false);
	}

	private ArrayList<Preference> preferenceList = new ArrayList<Preference>();

	@Override
	public void onResume() {
		// Re-reads the real default-launcher state because the choice is made in the system
		// chooser, outside this screen, and a tick is never stored by onPreferenceChange.
		defaultLauncherPref.setChecked(AppUtils.isDefaultLauncher(getActivity()));

		// Only CustomPreference entries have refresh; other preference types are left as they are.
		if (appearancePref instanceof CustomPreference) {
			((CustomPreference) appearancePref).refresh();
		}

		if (lockerPref instanceof CustomPreference) {
			((CustomPreference) lockerPref).refresh();
		}

		super.onResume();

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == defaultLauncherPref) {
			// Ticking the box resets the preferred-launcher setting and then shows the chooser;
			// any exception from either call is dropped silently.
			if (((Boolean) newValue).booleanValue()) {
				AnalyticsSession.getInstance().logEvent("laun_set_default_open");
				try {

					AppUtils.resetPreferredLauncher(getActivity());
					AppUtils.showLauncherChooser(context);

				} catch (Exception e) {
				}
			} else if (!(Boolean) newValue) {
				AnalyticsSession.getInstance().logEvent("laun_set_default_close");
				try {
					packageManager.clearPackagePreferredActivities(getActivity().getPackageName());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Unticking returns true so the checkbox takes the unchecked value; an exception
				// from clearPackagePreferredActivities is caught and printed first.
				return true;
			}

			// Reached only on the ticked path, since the unticked path has already returned.
			AnalyticsEvents.getInstance().logEvent("laun_set_click_default_launcher");
		}
		// Returning false keeps the framework from storing the new value, so after a tick the box
		// stays unchanged until onResume reads the real state; every other preference also gets
		// false.
		return false;

	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == appearancePref) {

			Intent i = new Intent();
			((DesktopSettings) getActivity())
					.launchActivity(AppearanceActivity.class, i);
			//Analytics
			AnalyticsSession.getInstance().logEvent("laun_set_personalization");
			AnalyticsEvents.getInstance().logEvent("laun_set_personalization");

		} else if (preference == advancedPref) {
			Intent intent = new Intent();
			// Carries AdvancedActivity.ITEM_RESET under the advanced_item key.
			intent.putExtra("advanced_item", AdvancedActivity.ITEM_RESET);
			intent.setClass(getActivity(), AdvancedActivity.class);
			// Started through the activity, not the fragment, so the result reaches
			// DesktopSettings.onActivityResult under LAUNCH_ADVANCED, where RESULT_OK starts the
			// launcher reset.
			getActivity().startActivityForResult(intent, DesktopSettings.LAUNCH_ADVANCED);

			//Analytics
			AnalyticsSession.getInstance().logEvent("laun_set_advanced");
			AnalyticsEvents.getInstance().logEvent("laun_set_advanced");
		} else if (preference == gradePref) {
			Intent i = new Intent();
			((DesktopSettings) getActivity())
					.launchActivity(GradeActivity.class, i);
			//Analytics
			AnalyticsSession.getInstance().logEvent("laun_set_rate");
			AnalyticsEvents.getInstance().logEvent("laun_set_click_rate");
		} else if (preference == feedbackPref) {
			Intent i = new Intent();
			((DesktopSettings) getActivity())
					.launchActivity(UserFeedBack.class, i);
			//Analytics
			AnalyticsEvents.getInstance().logEvent("laun_set_click_feedback");
		} else if (preference == aboutPref) {
			Intent i = new Intent();
			((DesktopSettings) getActivity())
					.launchActivity(AboutDesktop.class, i);
			//Analytics
			AnalyticsSession.getInstance().logEvent("laun_set_about");
			AnalyticsEvents.getInstance().logEvent("laun_set_about");
		} else if (preference == bubblePref) {
			Intent i = new Intent();
			((DesktopSettings) getActivity())
					.launchActivity(NotificationActivity.class, i);
			//Analytics
			AnalyticsEvents.getInstance().logEvent("laun_set_notification");
		} else if (preference == lockerPref) {
			// Launches the separate privacy app when it is installed; otherwise a LockPromptDialog
			// is shown. The lock events are logged in both cases.
			boolean isInstalled = AppUtils.isAppInstalled(ActivityHelper.getContext(), "com.zenlanor.privacysecurity");
			if (isInstalled) {
				AppLauncherHelper.launchApp(getActivity(), "com.zenlanor.privacysecurity");
			} else {
				LockPromptDialog lockPromptDialog = new LockPromptDialog(getActivity());
				lockPromptDialog.show();
			}

			//Analytics
			AnalyticsSession.getInstance().logEvent("laun_set_lock");
			AnalyticsEvents.getInstance().logEvent("laun_set_lock");
		} else if (preference == chargePref) {

		} else if (preference == privacyPref) {
			// The event logged depends on whether a password is saved, but both cases open the
			// same dialog 1003 on the host activity.
			if (TextUtils.isEmpty(appPrefs.getPassword())) {
				AnalyticsSession.getInstance().logEvent("laun_set_hide_apps");
				AnalyticsEvents.getInstance().logEvent("laun_set_hide_apps");
			} else {
				AnalyticsEvents.getInstance().logEvent("laun_set_hide_password");
			}
			getActivity().showDialog(1003);

		} else if (preference == telegramPref) {
			// Opens a fixed web invite address through AppUtils.startActivitySafely rather than
			// calling startActivity directly.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/ExampleInviteCode"));
			AppUtils.startActivitySafely(getActivity(), intent);
		}
		// Every tap, whether handled above or not, is also passed to the superclass, and its
		// result is returned.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Always reports the click as not handled.
		return false;
	}

}
