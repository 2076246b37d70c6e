/*
 * Hosts the theme store as a TabHost of child activities (an optional theme tab, then lock theme,
 * wallpaper and local), switched by a RadioGroup of buttons. It reads the themes preference into
 * the static themesEnabled flag that LocalActivity also reads. It takes the starting tab from the
 * intent and logs launch analytics against that raw index. It then shifts the index down by one
 * when the theme tab is absent before selecting it, and onNewIntent repeats that sequence for a
 * running instance. A local broadcast receiver for apply_wallpaper lives from onCreate to
 * onDestroy, and on the first launch a storage permission task is posted one second later.
 */
package com.zenlanor.elegant;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.locktheme.LockThemeActivity;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.zenlanor.elegant.util.SettingsStore;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;

import permission.prefs.PermissionPrefs;

public class ThemeWallpaperActivity extends TabActivity {
    TabHost tabHost;
    /**
     * Taken from the launching intent and passed on to the wallpaper tab.
     */
    private boolean fromNewsActivity = false;

    // button
    private RadioButton themeTabButton, lockThemeTabButton, wallpaperTabButton,
            localTabButton;

    /**
     * Tab index: raw from the intent, counting the theme tab, until it is shifted for
     * themesEnabled just before selectCurrentTab.
     */
    private int currentTab = 0;

    /**
     * Shared with LocalActivity; set in onCreate from preferences before any tab is added, so
     * children created afterwards see the current value.
     */
    public static boolean themesEnabled;

    /**
     * Built with this activity; registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver applyWallpaperReceiver = new ApplyWallpaperReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_wallpaper);

        Intent intent = getIntent();
        fromNewsActivity = intent.getBooleanExtra("from_news_activity", false);
        currentTab = intent.getIntExtra("currentTab", 0);
        // Must follow the currentTab read, since it branches on that field before the
        // themesEnabled shift.
        handleIntentExtras(intent);

        int subCurrentTab = intent.getIntExtra("sub_currentTab", 0);
        // Defaults to true when the preference was never written.
        themesEnabled = getSharedPreferences("new_launcher", MODE_PRIVATE).getBoolean("new_launcher_themes",
                true);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Passing the local activity manager lets tabs take intents as content.
        tabHost.setup(this.getLocalActivityManager());
        // Tabs are added in index order: theme 0 when present, then lock theme, wallpaper and
        // local, so each index drops by one without the theme tab.
        if (themesEnabled) {
            // theme tbs
            Intent themeIntent = new Intent(ThemeWallpaperActivity.this,
                    ThemeActivity.class);
            themeIntent.putExtra("from_drawer",
                    getIntent().getBooleanExtra("from_drawer", false));
            themeIntent.putExtra("sub_currentTab", subCurrentTab);
            TabHost.TabSpec theme_spec = tabHost.newTabSpec("theme")
                    .setIndicator("theme").setContent(themeIntent);
            tabHost.addTab(theme_spec);
        }

        // lock theme tab
        Intent lockThemeIntent = new Intent(ThemeWallpaperActivity.this,
                LockThemeActivity.class);
        TabHost.TabSpec locktheme_spec = tabHost.newTabSpec("locktheme")
                .setIndicator("locktheme").setContent(lockThemeIntent);
        tabHost.addTab(locktheme_spec);

        // wallpaper tabk
        Intent wallpaperIntent = new Intent(ThemeWallpaperActivity.this,
                WallPaperMainActivity.class);
        wallpaperIntent.putExtra("from_news_activity", fromNewsActivity);
        // When themestore_live is true or unset, the wallpaper tab opens on its sub tab 2,
        // otherwise on 0.
        boolean isFirst = SettingsStore.getInstance().getBoolean("themestore_live", true);
        if (isFirst) {
            wallpaperIntent.putExtra("sub_currentTab", 2);
        } else {
            wallpaperIntent.putExtra("sub_currentTab", 0);
        }

        TabHost.TabSpec wallpaper_spec = tabHost.newTabSpec("wallpaper")
                .setIndicator("wallpaper").setContent(wallpaperIntent);
        tabHost.addTab(wallpaper_spec);

        // local tab
        Intent localIntent = new Intent(ThemeWallpaperActivity.this,
                LocalActivity.class);
        TabHost.TabSpec local_spec = tabHost.newTabSpec("local")
                .setIndicator("local").setContent(localIntent);
        tabHost.addTab(local_spec);

        // current tab
        if (themesEnabled) {
            // Without themes this button is never looked up and stays null; selectCurrentTab
            // touches it only when themesEnabled is true.
            themeTabButton = (RadioButton) findViewById(R.id.main_tab_theme);
            themeTabButton.setVisibility(View.VISIBLE);
        }
        lockThemeTabButton = (RadioButton) findViewById(R.id.main_tab_locktheme);
        wallpaperTabButton = (RadioButton) findViewById(R.id.main_tab_wallpaper);
        localTabButton = (RadioButton) findViewById(R.id.main_tab_local);
        // Without the theme tab every later index moves down by one. For example, wallpaper 2
        // becomes 1. A requested 0 becomes -1, which selects no tab, so the first tab stays.
        if (!themesEnabled) {
            currentTab--;
        }
        // Runs before the change listener is attached, so the initial check does not switch tabs
        // or log click events.
        selectCurrentTab();

        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tab_group);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons map to tabs by tag, not index, so the missing theme tab needs no shift
                // here; three of the branches also log clicks.
                if (checkedId == R.id.main_tab_theme) {
                    tabHost.setCurrentTabByTag("theme");
                } else if (checkedId == R.id.main_tab_locktheme) {
                    tabHost.setCurrentTabByTag("locktheme");
                    AnalyticsSession.getInstance().logEvent("themes_click_lock_theme");
                    AnalyticsEvents.getInstance().logEvent("themestore_click_locktheme");
                } else if (checkedId == R.id.main_tab_wallpaper) {
                    tabHost.setCurrentTabByTag("wallpaper");
                    AnalyticsEvents.getInstance().logEvent("wallpaper_show");
                    AnalyticsEvents.getInstance().logEvent("themestore_click_wallpapers");
                } else if (checkedId == R.id.main_tab_local) {
                    tabHost.setCurrentTabByTag("local");
                    AnalyticsEvents.getInstance().logEvent("themestore_click_mine");
                } else {
                    // Any other id shows the theme tab, or the wallpaper tab when themes are off.
                    if (themesEnabled) {
                        tabHost.setCurrentTabByTag("theme");
                    } else {
                        tabHost.setCurrentTabByTag("wallpaper");
                    }
                }
            }
        });

        // 应用壁纸广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("apply_wallpaper");
        // Registered on the application's LocalBroadcastManager; onDestroy unregisters the same
        // receiver.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(applyWallpaperReceiver, filter);

        //切换到首页要求申请读写权限
        if (!PermissionPrefs.wasRequested("auto_grand_storage_permission_for_theme")) {
            // Marked before posting, so later launches that see the mark skip this.
            PermissionPrefs.markRequested("auto_grand_storage_permission_for_theme");
            // Posted on this thread's Handler with a 1000 ms delay rather than run during
            // onCreate.
            new Handler().postDelayed(new GrantStoragePermissionTask(this), 1000);
        }

    }

    private void selectCurrentTab() {
        // The index must already be adjusted for themesEnabled. The button checked is the one of
        // the tab shown, which stays as it was when the index matches no tab (e.g. -1).
        tabHost.setCurrentTab(currentTab);
        if (themesEnabled) {
            switch (tabHost.getCurrentTab()) {
                case 0:
                    themeTabButton.setChecked(true);
                    break;
                case 1:
                    lockThemeTabButton.setChecked(true);
                    break;
                case 2:
                    wallpaperTabButton.setChecked(true);
                    break;
                case 3:
                    localTabButton.setChecked(true);
                    break;
                default:
                    break;
            }
        } else {
            // Without themes, lock theme is index 0 and every later button sits one index lower.
            switch (tabHost.getCurrentTab()) {
                case 0:
                    lockThemeTabButton.setChecked(true);
                    break;
                case 1:
                    wallpaperTabButton.setChecked(true);
                    break;
                case 2:
                    localTabButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleIntentExtras(Intent intent) {
        // Launch analytics use the raw, unshifted tab index. Without a currentTab extra the launch
        // is logged as coming from the homescreen.
        if (intent.hasExtra("currentTab")) {
            if (currentTab == 0) {
                // A sub_currentTab extra logs nothing beyond the final themes_launch event.
                if (intent.hasExtra("sub_currentTab")) {
                } else if (intent.hasExtra("change_tag")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("change", "change");
                    AnalyticsSession.getInstance().logEventWithParams("themes_launch", bundle);
                    AnalyticsSession.getInstance().logEvent("themes_picks_show");
                    AnalyticsEvents.getInstance().logEvent("themes_picks_show");
                } else if (intent.hasExtra("from_drawer")) {
                    // A drawer launch with from_tag logs only the final event.
                    if (intent.hasExtra("from_tag")) {
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("homescreen", "homescreen");
                        AnalyticsSession.getInstance().logEventWithParams(
                                "themes_launch", bundle);
                        AnalyticsSession.getInstance().logEvent("themes_picks_show");
                        AnalyticsEvents.getInstance().logEvent("themes_picks_show");
                    }
                }
            } else if (currentTab == 3) {

                // Raw index 3 logs this whether or not the theme tab exists.
                AnalyticsSession.getInstance().logEvent("wallpaper_3D_show");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("homescreen", "homescreen");
            AnalyticsSession.getInstance().logEventWithParams("themes_launch",
                    bundle);
            AnalyticsSession.getInstance().logEvent("themes_picks_show");
            AnalyticsEvents.getInstance().logEvent("themes_picks_show");
        }
        // Logged on every call, whichever branch ran.
        AnalyticsEvents.getInstance().logEvent("themes_launch");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves the current tab untouched.
        if (intent != null) {
            // A missing extra means tab 0. As in onCreate, analytics see the raw index, then it is
            // adjusted for themesEnabled.
            currentTab = intent.getIntExtra("currentTab", 0);
            handleIntentExtras(intent);
            if (!themesEnabled) {
                currentTab--;
            }
            selectCurrentTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(applyWallpaperReceiver);
    }
}
