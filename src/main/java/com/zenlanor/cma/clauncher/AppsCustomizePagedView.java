package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.zenlanor.elegant.MyPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.icon.IconLoadCallback;
import com.zenlanor.cma.icon.IconRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The all-apps pages: the installed apps less the hidden ones, a grid of icons a page. */
public class AppsCustomizePagedView extends ViewPager {
    static final int COLUMNS = 4;
    static final int ROWS = 5;

    /** The apps the pages show; null until loaded and after reset(). */
    private static ArrayList<ShortcutInfo> sApps;
    /** The hidden apps sApps was read with; a change (from any screen) reads the apps again. */
    private static Set<String> sHidden;

    private final ArrayList<CellLayoutChild> pages = new ArrayList<CellLayoutChild>();
    private ScreenNumView screenNumView;
    private PageScrollingListener scrollingListener;
    private boolean iconsEnabled = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public AppsCustomizePagedView(Context context) {
        this(context, null);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagesAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (screenNumView != null) {
                    screenNumView.setCurrentPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (scrollingListener != null) {
                    if (scrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
                        scrollingListener.onScrollStart();
                    } else if (state == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
                        scrollingListener.onScrollEnd();
                    }
                }
                scrollState = state;
            }
        });
        // A new panel reads the apps afresh.
        reset();
        refreshPages();
    }

    /** Drops the loaded apps, so the next refreshPages reads them again. */
    public static void reset() {
        sApps = null;
    }

    /** The installed apps by name, either the visible or the hidden ones. */
    public static ArrayList<ShortcutInfo> loadApps(Context context, boolean hidden) {
        List all = AllAppsList.getAll();
        if (all.isEmpty()) {
            all = AllAppsList.load(context);
        }
        Set<String> hiddenSet = AppPrefs.getInstance().getHiddenApps();
        ArrayList<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
        for (Object o : all) {
            ApplicationEntry e = (ApplicationEntry) o;
            if (hiddenSet.contains(e.componentName.flattenToString()) == hidden) {
                apps.add(new AppInfo(e));
            }
        }
        return apps;
    }

    public void setScreenNumView(ScreenNumView view) {
        screenNumView = view;
    }

    public void setPageScrollingListener(PageScrollingListener listener) {
        scrollingListener = listener;
    }

    public void setCurrentPage(int page) {
        setCurrentItem(page, false);
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    public int getPageCount() {
        return pages.size();
    }

    public boolean isAtStart() {
        return getCurrentItem() == 0;
    }

    public void resetToStart() {
        setCurrentItem(0, false);
    }

    /** Rebuilds the pages from the app list (read again after reset()). */
    public void refreshPages() {
        Set<String> hidden = AppPrefs.getInstance().getHiddenApps();
        if (sApps == null || !hidden.equals(sHidden)) {
            sApps = loadApps(getContext(), false);
            sHidden = hidden;
        }
        AppIconCache cache = LauncherApplication.getInstance() != null ? LauncherApplication.getInstance().iconCache : null;
        pages.clear();
        int perPage = COLUMNS * ROWS;
        for (int i = 0; i < sApps.size(); i++) {
            if (i % perPage == 0) {
                CellLayoutChild page = new CellLayoutChild(getContext());
                page.columns = COLUMNS;
                page.rows = ROWS;
                pages.add(page);
            }
            PagedViewIcon icon = new PagedViewIcon(getContext());
            icon.applyFromShortcutInfo(sApps.get(i), cache);
            icon.setEnabled(iconsEnabled);
            int n = i % perPage;
            pages.get(pages.size() - 1).addView(icon, new CellLayout.LayoutParams(n % COLUMNS, n / COLUMNS, 1, 1));
        }
        getAdapter().notifyDataSetChanged();
        if (getCurrentItem() >= pages.size()) {
            setCurrentItem(Math.max(0, pages.size() - 1), false);
        }
        if (screenNumView != null) {
            screenNumView.setPageCount(pages.size());
            screenNumView.setCurrentPage(getCurrentItem());
        }
    }

    /** The apps the pages show now, in order. */
    public ArrayList<ShortcutInfo> getApps() {
        ArrayList<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
        for (PagedViewIcon icon : icons()) {
            apps.add((ShortcutInfo) icon.getTag());
        }
        return apps;
    }

    private ArrayList<PagedViewIcon> icons() {
        ArrayList<PagedViewIcon> icons = new ArrayList<PagedViewIcon>();
        for (CellLayoutChild page : pages) {
            for (int i = 0; i < page.getChildCount(); i++) {
                icons.add((PagedViewIcon) page.getChildAt(i));
            }
        }
        return icons;
    }

    /** Icons take taps only while enabled (not during a transition). */
    public void setIconsEnabled(boolean enabled) {
        iconsEnabled = enabled;
        for (PagedViewIcon icon : icons()) {
            icon.setEnabled(enabled);
        }
    }

    /** Ends a page move the user left half done. */
    public void setInteractive(boolean interactive) {
        if (!interactive && isFakeDragging()) {
            endFakeDrag();
        }
    }

    /** Puts the current page back in place, with no scroll left over. */
    public void resetScroll() {
        setCurrentItem(getCurrentItem(), false);
    }

    /** Shows each icon again from the request's icon cache, on the callback's thread. */
    public void loadIcon(IconLoadCallback callback, final IconRequest request) {
        for (final PagedViewIcon icon : icons()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    icon.setIcon(((ShortcutInfo) icon.getTag()).getIcon(request.iconCache));
                }
            };
            if (callback != null) {
                callback.post(r);
            } else {
                r.run();
            }
        }
    }

    /** Sets the level of every icon drawable (level-list icons show their state by it). */
    public void applyIconState(int state) {
        for (PagedViewIcon icon : icons()) {
            Drawable d = icon.getCompoundDrawables()[1];
            if (d != null) {
                d.setLevel(state);
            }
        }
    }

    private class PagesAdapter extends MyPagerAdapter {
        PagesAdapter() {
            super(pages);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
