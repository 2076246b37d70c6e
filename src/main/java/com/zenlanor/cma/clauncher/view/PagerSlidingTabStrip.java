/*
 * Keeps one TextView tab per page of a ViewPager's adapter inside a horizontally scrolling row.
 * setViewPager links the pager and builds the tabs; after that, each page selection highlights the
 * matching tab and scrolls it toward the middle. A tapped tab does not move the pager itself: it
 * only tells the OnTabClickListener which position it stands for. When the adapter's pages change,
 * refreshTabs must be called to rebuild the row.
 */
package com.zenlanor.cma.clauncher.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;

/** A row of tabs, one a pager page, titled by the adapter; the current tab is highlighted. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public final LinearLayout tabsContainer;
    private ViewPager pager;
    private OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        refreshTabs();
    }

    public void setOnClickTabListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** One tab a page again, with the adapter's titles. */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        // Without a pager or an adapter, the row stays empty.
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener keeps its own copy of the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            int pad = AppUtils.dpToPx(12);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.setCurrentPage(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page among the new tabs.
        selectTab(pager.getCurrentItem());
    }

    /** The tab shows the new title; the row is laid out again for its new width. */
    public void updateTabTitle(View tab, String title) {
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
        tabsContainer.requestLayout();
        selectTab(pager != null ? pager.getCurrentItem() : 0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Every child is a TextView made by refreshTabs.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is opaque white; the rest are white at 0x99 alpha.
            tab.setTextColor(i == position ? 0xFFFFFFFF : 0x99FFFFFF);
        }
        final View current = tabsContainer.getChildAt(position);
        if (current != null) {
            // Posted so that the tab's left and width are read after pending layout, such as the
            // layout requested by updateTabTitle.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: in a 1000 px strip, a 200 px tab at left 1200 scrolls to
                    // 800; tabs near the start clamp to 0.
                    smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
                }
            });
        }
    }
}
