/*
 * A row of equal-width TextView tabs bound to a ViewPager, each tagged with its index. A tab tap,
 * setCurrentItem and the pager's onPageSelected all lead to select. select stores the index, marks
 * only that child as selected, which drives the title colours, and redraws the underline in
 * onDraw. setViewPager takes the pager's page-change listener slot, so other code has to register
 * through this class's setOnPageChangeListener to keep hearing page events.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;

/**
 * A row of tab titles bound to a ViewPager: tapping a title pages there, the selected title is
 * underlined, and a tab can carry a red dot. Page events are passed on to the listener set here.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private ColorStateList titleColors;
    private int lineMargin;
    /**
     * Index of the underlined tab; it can exceed the tab count, and then nothing is drawn.
     */
    private int selected;
    /**
     * Paint for the underline; its colour is fixed in the constructor.
     */
    private final Paint linePaint = new Paint();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; this turns it on so the underline is painted.
        setWillNotDraw(false);
        linePaint.setColor(0xFF1976D2);
    }

    public void setTitleColorSelector(int resId) {
        // Applied to the existing tabs now and to later ones in addTitle, so the order of these
        // calls does not matter.
        titleColors = getResources().getColorStateList(resId);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(titleColors);
        }
    }

    /** Margin in dp between a tab's edges and its underline. */
    public void setLineMargin(int margin) {
        lineMargin = (int) (margin * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void addTab(String title) {
        addTitle(title);
    }

    public void addTitle(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        if (titleColors != null) {
            tab.setTextColor(titleColors);
        }
        // The tag is the index at the time of adding; onClick reads it back as the page to show.
        tab.setTag(getChildCount());
        tab.setOnClickListener(this);
        // A tab added at the stored index starts selected, so an earlier setCurrentItem still
        // applies to it.
        tab.setSelected(getChildCount() == selected);
        // Width 0 with weight 1 splits the row equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener the pager had; events are passed on to this class's own
        // listener instead.
        pager.setOnPageChangeListener(this);
        // Matches the tabs to the pager's page at the moment of binding.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // The pager can clamp the requested index; reading it back keeps the tabs on the page
            // actually shown.
            viewPager.setCurrentItem(item);
            item = viewPager.getCurrentItem();
        }
        select(item);
    }

    /** Tabs that do not exist are ignored. */
    public void showRedDot(int index, boolean show) {
        if (index >= 0 && index < getChildCount()) {
            ((TextView) getChildAt(index)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    show ? R.drawable.store_red_dot : 0, 0);
        }
    }

    private void select(int item) {
        selected = item;
        for (int i = 0; i < getChildCount(); i++) {
            // setSelected on every child drives the colour state list of the titles.
            getChildAt(i).setSelected(i == item);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setCurrentItem((Integer) v.getTag());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for an index out of range, so no line is drawn before any tabs
        // exist.
        View tab = getChildAt(selected);
        if (tab != null) {
            // The line is 3 dp high at the bottom edge, e.g. 9 px at density 3, and runs from the
            // tab's left edge plus the margin to its right edge minus the margin.
            float line = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft() + lineMargin, getHeight() - line, tab.getRight() - lineMargin, getHeight(),
                    linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the event is passed on, so the listener already sees the new
        // selection.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
