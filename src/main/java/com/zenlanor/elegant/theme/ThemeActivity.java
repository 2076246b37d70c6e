/*
 * Runs the tabbed theme store. initViews fills the fragments array through initTabData, hands it
 * to a ViewPager adapter and a TabPageIndicator, and decides which tabs show a red dot from the
 * last time the screen was entered. checkSdCardAndInit either registers the theme observer, the
 * country-list request and the receivers or, with no SD card, shows a toast and finishes. The
 * fragments array, currentTab and tabIndicator are shared by the page listener, the data-change
 * callback and the back and result handlers, which all index fragments by tab position. The
 * country-list reply arrives in onResponse, and the receivers registered here are released in
 * onDestroy.
 */
package com.zenlanor.elegant.theme;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.theme.fragment.ThemeCategoryTabFragment;
import com.zenlanor.elegant.theme.fragment.ThemePicksTabFragment;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;
import com.zenlanor.elegant.widget.TabPageIndicator;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题商店主页面
 */
public class ThemeActivity extends BaseActivity
		implements
		OnPageChangeListener,
		com.android.volley.Response.Listener<Object> {

	/** 当前选择的tab */
	protected int currentTab;
	ViewPager tabPager;// google页面滑动工具
	public TabPageIndicator tabIndicator;

	public int[] tabTitleIds = null;// 保存选项卡上的文字
	public ThemeBaseFragment<?>[] fragments = null;
	private boolean fromNewsActivity = false;

	public TextView bubbleText;
	private PackageRemovedReceiver packageRemovedReceiver;
	private ThemeBubbleReceiver bubbleReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// fromNewsActivity decides whether back behaves normally or opens the launcher in
		// onBackPressed; currentTab defaults to 0 when the extra is absent.
		fromNewsActivity = i.getBooleanExtra("from_news_activity", false);
		currentTab = i.getIntExtra("sub_currentTab", 0);
		// The indicator is moved only if it already exists at this point; initViews also selects
		// currentTab when it builds the indicator.
		if (tabIndicator != null)
			tabIndicator.setCurrentItem(currentTab);

		if (tabPager != null)
			tabPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					com.zenlanor.elegant.ThemeManager.getInstance().registerObserver(ThemeActivity.this);
				}
			}, 500);
	}

	@Override
	public Uri getThemeUri() {
		return com.zenlanor.elegant.ThemeManager.getInstance()
				.buildThemeUri(this, false, 291);
	}

	/**
	 * Refreshes the New and Picks tabs from the provider.
	 */
	@Override
	public void onThemeDataChanged() {
		if (fragments != null) {
			// The top themes are loaded once and the same list goes to every ThemeTopTabFragment;
			// the Picks tab is re-run through onTabSelected only when it is attached.
			ArrayList<ThemeInfoModel> tops = com.zenlanor.elegant.ThemeManager.getInstance().loadTopThemes(this, true);
			for (ThemeBaseFragment fragment : fragments) {
				if (fragment instanceof ThemeTopTabFragment) {
					((ThemeTopTabFragment) fragment).updateThemes(tops);
				} else if (fragment instanceof ThemePicksTabFragment && fragment.isAdded()) {
					fragment.onTabSelected();
				}
			}
		}
	}

	@Override
	public final void checkSdCardAndInit() {
		if (com.zenlanor.elegant.AppLauncherHelper.isSdCardAvailable()) {
			// Comparing exact class names means subclasses skip the observer, the country-list
			// request, the top-theme preload and the package-removed receiver, but they still get
			// the bubble receiver below.
			if (getClass().getName().equals(ThemeActivity.class.getName())) {
				com.zenlanor.elegant.ThemeManager.getInstance().registerObserver(this);
				// Passing this as the listener routes the country-list reply to onResponse.
				countryListRequest = com.zenlanor.elegant.ThemeManager.getInstance().requestCountryList(getApplicationContext(), this, false);
				com.zenlanor.elegant.ThemeManager.getInstance().loadTopThemes(this, true);

				packageRemovedReceiver = new PackageRemovedReceiver(this);
				IntentFilter packageRemovedIntentFilter = new IntentFilter();
				packageRemovedIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				// Package-removed broadcasts carry a package: data URI, so the filter matches them
				// only with this scheme added.
				packageRemovedIntentFilter.addDataScheme("package");
				registerReceiver(packageRemovedReceiver, packageRemovedIntentFilter);
			}

			registerBubbleReceiver();
		} else {
			// With no SD card nothing is registered, so onDestroy finds both receiver fields null
			// and unregisters nothing.
			com.zenlanor.elegant.ThemeManager.getInstance().showToast(ThemeActivity.this,
					R.string.SdCard_Notexisting);
			finish();
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		logoView.setImageResource(R.drawable.bg_logo_titlebar);
		ImageView localIcon = (ImageView) findViewById(R.id.iv_local_themes);
		// Clicks on the local-themes icon go to onClick, which clears the download bubble and
		// opens MyThemes.
		localIcon.setOnClickListener(this);
		localIcon.setVisibility(View.VISIBLE);
		// registerBubbleReceiver hands this view to the receiver when the receiver is constructed,
		// so a receiver created before this line holds null.
		bubbleText = (TextView) findViewById(R.id.tv_bubble_download);
	}

	public void registerBubbleReceiver() {
		IntentFilter filter = new IntentFilter();
		bubbleReceiver = new ThemeBubbleReceiver(bubbleText);
		filter.addAction("com.zenlanor.elegant.BubbleTheme");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(bubbleReceiver, filter);
		// The action is sent right after registering so the new receiver handles it once on entry;
		// every other registered receiver of the action gets it as well.
		sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
	}

	@Override
	public void initViews() {
		super.initViews();

		// initTabData must run first because the adapter, the offscreen limit and the title loop
		// all read fragments.
		initTabData();
		View.inflate(this, R.layout.tab, contentContainer);
		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}

			/** After a turn the pager shows the fragments restored with the screen: those are the tabs. */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// FragmentPagerAdapter reuses a fragment the FragmentManager already holds under
				// its tag. Writing the result back keeps fragments[position] pointing at the
				// attached instance that onPageSelected and onThemeDataChanged call.
				return fragments[position] = (ThemeBaseFragment<?>) super.instantiateItem(container, position);
			}
		};
		tabPager.setAdapter(fragmentPagerAdapter);
		// With the limit equal to the page count, every page stays created once it has been
		// instantiated.
		tabPager.setOffscreenPageLimit(fragments.length);
		tabPager.setOnPageChangeListener(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.theme_tab_indicator);
		tabIndicator.setLineMargin(10);
		tabIndicator.setBackgroundResource(R.drawable.theme_title_tab_bg);
		tabIndicator
				.setTitleColorSelector(R.color.tab_page_indicator_color);
		// There is one title per fragment: with three fragments, only the first three of the four
		// title ids are used.
		for (int i = 0; i < fragments.length; i++) {
			tabIndicator.addTab(getString(tabTitleIds[i]));
		}
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setCurrentItem(currentTab);

		if (!(this instanceof WallPaperMainActivity)) {
			// 一次也没进来过或上次进入不是今天时显示红点
			boolean shouldRemind = true;
			// A negative stored time leaves shouldRemind true; otherwise the code compares year,
			// then month, then day of month. Example: with a last entry on the 5th of the current
			// month, the result is false when today is the 5th and true on the 6th. Any earlier
			// month or year gives true, and a stored time later than now gives false.
			if (com.zenlanor.elegant.util.PreferenceUtils.getLastEnterThemeTime(this) >= 0) {
				long lastTime = com.zenlanor.elegant.util.PreferenceUtils
						.getLastEnterThemeTime(this);
				Calendar calendar = Calendar.getInstance();
				int todayDate = calendar
						.get(Calendar.DAY_OF_MONTH);
				int todayMonth = calendar.get(Calendar.MONTH);
				int todayYear = calendar
						.get(Calendar.YEAR);
				// The same Calendar is reused, so today's fields must be read before
				// setTimeInMillis replaces its time.
				calendar.setTimeInMillis(lastTime);
				int lastDate = calendar.get(Calendar.DAY_OF_MONTH);
				int lastMonth = calendar.get(Calendar.MONTH);
				int lastYear = calendar
						.get(Calendar.YEAR);
				if (todayYear > lastYear) {
					shouldRemind = true;
				} else if (todayYear == lastYear) {
					if (lastMonth < todayMonth) {
						shouldRemind = true;
					} else if (lastMonth == todayMonth) {
						if (todayDate > lastDate) {
							shouldRemind = true;
						} else {
							shouldRemind = false;
						}
					} else {
						shouldRemind = false;
					}
				} else {
					shouldRemind = false;
				}
			}
			// The current time is written only after the comparison above has read the previous
			// value.
			SharedPreferences shared = getSharedPreferences(
					"latest_theme_list", Context.MODE_PRIVATE);
			shared.edit()
					.putLong("last_enter_theme_time",
							System.currentTimeMillis()).apply();
			// The dots for positions 1 and 3 are both shown and persisted, so they outlast this
			// session.
			if (shouldRemind) {
				tabIndicator
						.showRedDot(1,
								true);
				tabIndicator
						.showRedDot(3,
								true);
				com.zenlanor.elegant.util.PreferenceUtils
						.setTabRedDot(this,
								1,
								true);
				com.zenlanor.elegant.util.PreferenceUtils
						.setTabRedDot(this,
								3,
								true);
			}
			// Persisted flags are re-applied on every creation, so a dot set on an earlier day
			// stays until onPageSelected clears that tab.
			if (com.zenlanor.elegant.util.PreferenceUtils.hasTabRedDot(
					this, 1))
				tabIndicator
						.showRedDot(1,
								true);
			if (com.zenlanor.elegant.util.PreferenceUtils.hasTabRedDot(
					this, 3))
				tabIndicator
						.showRedDot(3,
								true);
		}
	}

	/**
	 * 初始化选项卡数据
	 */
	protected void initTabData() {
		tabTitleIds = new int[] { R.string.view_tab_main_tab_1, R.string.view_tab_main_tab_2,
				R.string.view_tab_main_tab_3,
				R.string.view_tab_main_tab_5 };

		// Array order fixes the tab positions: 0 picks, 1 top, 2 category. resetFirstTab,
		// onPageSelected and the red-dot logic index by these positions.
		fragments = new ThemeBaseFragment<?>[] {
				ThemePicksTabFragment.newInstance(), ThemeTopTabFragment.newInstance(""),
				ThemeCategoryTabFragment.newInstance() };
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int selectedTabId) {
		// selectedTabId indexes fragments directly; onTabSelected is skipped for a fragment that
		// is not yet attached.
		ThemeBaseFragment<?> tabFragment = fragments[selectedTabId];
		if (tabFragment.isAdded()) {
			tabFragment.onTabSelected();
		}
		currentTab = selectedTabId;
		// Visiting a tab clears its dot both on screen and in preferences, which stops initViews
		// from restoring it.
		tabIndicator.showRedDot(currentTab, false);
		com.zenlanor.elegant.util.PreferenceUtils.setTabRedDot(this, currentTab,
				false);
		// Subclass instances log wallpaper event names; other instances log themes_click_tabs for
		// every selection, plus names for each tab.
		if (this instanceof WallPaperMainActivity) {
			switch (selectedTabId) {
			case 0:// 精选
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_wallpaper_picks");
				break;
			case 1:// 最新
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_wallpaper_new");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_show_wallpaper_new");
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"wallpaper_click_new");
				break;
			case 2:// 动态
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"wallpaper_live_show");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_show_wallpaper_live");
				break;
			case 3:// 分类
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_wallpaper_category");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_show_wallpaper_category");
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"wallpaper_click_category");
				break;
			default:
				break;
			}

		} else {
			com.zenlanor.elegant.tracking.AnalyticsEvents.getInstance()
					.logEvent(
							"themes_click_tabs");
			switch (selectedTabId) {
			case 0:// 精选
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"themes_picks_show");
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"themes_click_picks");

				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themes_picks_show");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_themes_pick");
				break;
			case 1:// 新品
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"themes_click_new");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themes_new_show");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_theme_new");
				break;
			case 2:// 分类
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"themes_click_category");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themes_category_show");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_theme_category");
				break;
			case 3:// 图标
				com.zenlanor.elegant.tracking.AnalyticsSession
						.getInstance()
						.logEvent(
								"themes_click_icon");
				com.zenlanor.elegant.tracking.AnalyticsEvents
						.getInstance()
						.logEvent(
								"themestore_click_theme_icon");
				break;
			default:
				break;

			}
		}
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	@Override
	public final void onResponse(Object response) {
		// The reply is read as a JSONObject shaped {data:{countryList:[...]}}; a missing data or
		// countryList entry is ignored.
		JSONObject json = (JSONObject) response;
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			JSONArray countryArray = data.optJSONArray("countryList");
			if (countryArray != null) {
				try {
					// Gson turns the array text into a list of strings. Only a non-empty list is
					// saved, so an empty array never reaches saveCountryList.
					List<String> codes = com.zenlanor.elegant.ThemeManager
							.getInstance()
							.getJsonParser()
							.fromJson(countryArray
									.toString(),
									new TypeToken<ArrayList<String>>() {
									}.getType());
					if (null != codes && !codes.isEmpty()) {
						com.zenlanor.elegant.ThemeManager.getInstance().saveCountryList(this, codes);
					}
				} catch (IOException e) {
					// Parse failures raised as IOException are printed, and nothing is saved.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The title-bar back button returns to the first tab, scrolled to the top, rather than
		// finishing the activity.
		if (id == R.id.iv_back) {
			resetFirstTab();

		} else if (id == R.id.iv_local_themes) {
			// 清除主题下载气泡
			SharedPreferences.Editor editor = getSharedPreferences(
					"downLoadBubble", Context.MODE_PRIVATE).edit();
			// An empty string clears the stored theme download bubble; commit writes synchronously
			// before MyThemes is opened.
			editor.putString("downBubbleSet_theme", "");
			editor.commit();
			if (bubbleText != null) {
				bubbleText.setText("");
				bubbleText.setVisibility(View.GONE);
			}
			// Request code 291 lets onActivityResult recognise the result coming back from
			// MyThemes.
			startActivityForResult(new Intent(getApplicationContext(),
					MyThemes.class), 291);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1110 returns to the first tab and 801 closes this screen; any other code is
		// ignored.
		if (requestCode == 291) {
			if (resultCode == 1110) {
				resetFirstTab();
			} else if (resultCode == 801) {
				finish();
			}
		}
	}

	private void resetFirstTab() {
		// fragments[0] is dereferenced, so initTabData must already have run.
		fragments[0].scrollToTop();
		if (tabIndicator != null) {
			tabIndicator.setCurrentItem(0);
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves normally only when the screen was opened from the news activity. Otherwise
		// the launcher intent is started first, carrying the from_drawer flag from this intent, or
		// false when there is no intent.
		if (fromNewsActivity) {
			super.onBackPressed();
		} else {
			Intent i = com.zenlanor.elegant.AppLauncherHelper.getLauncherIntent(this);
			i.putExtra("from_drawer",
					getIntent() == null ? false : getIntent()
							.getBooleanExtra("from_drawer", false));
			startActivity(i);
			com.zenlanor.elegant.util.DisplayUtils.applyTransition(this, i);
			// Exceptions from the default back handling are printed rather than propagated, and by
			// then the launcher has already been started.
			try {
				super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was registered: packageRemovedReceiver stays
		// null for subclasses and when there is no SD card.
		if (bubbleReceiver != null) {
			unregisterReceiver(bubbleReceiver);
		}
		if (packageRemovedReceiver != null) {
			unregisterReceiver(packageRemovedReceiver);
		}
	}

}
