/*
 * Shows local content as swipeable pages: each page is the window decor view of a child activity
 * started through a LocalActivityManager, placed in a ViewPager with a tab title strip. Whether a
 * theme page comes first depends on the static ThemeWallpaperActivity.themesEnabled flag. That
 * flag is read both when titles are listed and when pages are built, so the two lists line up by
 * index. The host's pause, resume and destroy are forwarded to the children, and page selections
 * are logged as analytics events.
 */
package com.zenlanor.elegant;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.MyThemes;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.util.ZoomOutPageTransformer;
import com.zenlanor.elegant.wallpaper.VideoWallPaperNativeActivity;
import com.zenlanor.elegant.wallpaper.WallPaperNativeActivity;
import com.zenlanor.elegant.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Owns the child activities behind the pages; the host's lifecycle calls are forwarded to it
     * in the overrides below.
     */
    private LocalActivityManager localActivityManager;
    /**
     * Title string ids in page order; initTabs reads entry i for page i, so this must be filled
     * before initTabs runs.
     */
    public ArrayList<Integer> tabTitleIds = new ArrayList<Integer>();
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        if (ThemeWallpaperActivity.themesEnabled) {
            tabTitleIds.add(R.string.app_name);
        }
        tabTitleIds.add(R.string.video_wallpaper);
        tabTitleIds.add(R.string.wallpaper);

        viewPager = (ViewPager) findViewById(R.id.local_tab_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.local_tab_indicator);
        // Runs last because it needs both views found above and the filled title list.
        initTabs();

    }

    private void initTabs() {
        List<View> tabViews = new ArrayList<View>();
        if (ThemeWallpaperActivity.themesEnabled) {
            tabViews.add(startTabActivity("theme", new Intent(LocalActivity.this, MyThemes.class)));
        }
        tabViews.add(startTabActivity("videoWallPaper",
                new Intent(LocalActivity.this, VideoWallPaperNativeActivity.class)));
        tabViews.add(startTabActivity("wallPaper",
                new Intent(LocalActivity.this, WallPaperNativeActivity.class)));
        viewPager.setAdapter(new MyPagerAdapter(tabViews));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit equal to the page count keeps every page attached, e.g. 3 pages when themes are
        // enabled.
        viewPager.setOffscreenPageLimit(tabViews.size());
        tabIndicator.setBackgroundResource(R.drawable.theme_title_tab_bg);
        tabIndicator.setTitleColorSelector(R.color.tab_page_indicator_color);
        // Loops over pages, not titles; both lists are sized by the same themesEnabled check.
        for (int i = 0; i < tabViews.size(); i++) {
            tabIndicator.addTitle(getString(tabTitleIds.get(i)));
        }
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);

    }

    private View startTabActivity(String tabname, Intent intent) {
        return localActivityManager.startActivity(tabname, intent).getDecorView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing tells the children whether the host is going away.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true finishes the child activities along with the host.
        localActivityManager.dispatchDestroy(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Positions shift with themesEnabled. With themes, 0 is the theme page and 1 is video
        // wallpaper. Without themes, 0 is video wallpaper, so it is counted as position 1.
        switch (ThemeWallpaperActivity.themesEnabled ? pos : pos + 1) {
            case 0:// my themes
                AnalyticsEvents.getInstance().logEvent("mine_click_themes");
                break;
            case 1:// my wallpapers
                AnalyticsEvents.getInstance().logEvent("mine_click_wallpapers");
                break;
            // Only the first two pages log; the wallpaper page maps to 2 either way (pos 2 with
            // themes, pos 1 + 1 without) and lands here.
            default:
                break;
        }
    }

}
