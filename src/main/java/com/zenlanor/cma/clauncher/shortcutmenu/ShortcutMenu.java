/*
 * Builds the edit-mode panel from its layout. The three top entries call into the Launcher, and
 * one ViewPager swaps between three adapters of TextView entries made in setup, while a row of
 * dots and two arrows follow the pager's position. Each entry carries its ShortcutItem as its tag,
 * and the saved effect and live keys pick which entry starts highlighted. show and hide slide the
 * panel and set animating, which onClick checks. ApplyEffectRunnable reads launcher and handler
 * and sets effectBusy.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import com.zenlanor.elegant.MyPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.weather.TWWidgetInfo4x2;
import com.zenlanor.cma.weather.weather4x1.TWWidgetInfo4x1;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;

/**
 * The edit-mode panel at the bottom of the desktop: entries for apps, settings and themes, and
 * the tabs Widgets / Effects / Live, each a pager of entries with arrows and page dots.
 */
public class ShortcutMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Number of entries a pager page holds; a short last page is padded with Spaces.
     */
    private static final int PER_PAGE = 4;

    Launcher launcher;
    Context context;
    /**
     * Posts to the main thread: setup's first effect apply and ApplyEffectRunnable's delayed snap
     * back.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    ViewPager viewPager;
    View widgetTab, effectTab, liveTab, underline;
    PagerAdapter widgetAdapter, effectAdapter, liveAdapter;
    PageIndicator indicator;
    View backArrow, forwardArrow;
    /**
     * The selected tab's view id; tabPositions maps it to the pager page last shown on that tab.
     */
    int currentTab;
    /**
     * Index of the current adapter's last page, so lastPosition + 1 is the dot count and the
     * forward arrow hides on that page.
     */
    int lastPosition;
    final SparseArray<Integer> tabPositions = new SparseArray<Integer>();

    TextView selectedEffect, selectedLive;
    boolean effectBusy, liveBusy;
    private boolean animating;

    public ShortcutMenu(Context context) {
        super(context);
        this.context = context;
    }

    public ShortcutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel must be inflated with a Launcher as its context, because of this cast.
        setup((Launcher) context);
    }

    /** Builds the entries and applies the saved page effect. */
    void setup(Launcher launcher) {
        this.launcher = launcher;
        findViewById(R.id.shortcutmenu_add_apps).setOnClickListener(this);
        findViewById(R.id.shortcutmenu_settings).setOnClickListener(this);
        findViewById(R.id.shortcutmenu_theme).setOnClickListener(this);

        widgetTab = findViewById(R.id.shortcut_tab_widget);
        effectTab = findViewById(R.id.shortcut_tab_effect);
        liveTab = findViewById(R.id.shortcut_tab_live);
        underline = findViewById(R.id.shortcut_tab_underline);
        TabClickListener tabListener = new TabClickListener(this);
        widgetTab.setOnClickListener(tabListener);
        effectTab.setOnClickListener(tabListener);
        liveTab.setOnClickListener(tabListener);

        backArrow = findViewById(R.id.shortcutmenu_back_icon);
        forwardArrow = findViewById(R.id.shortcutmenu_forward_icon);
        PagerArrowClickListener arrowListener = new PagerArrowClickListener(this);
        backArrow.setOnClickListener(arrowListener);
        forwardArrow.setOnClickListener(arrowListener);
        indicator = new PageIndicator((LinearLayout) findViewById(R.id.shortcutmenu_indicator));

        ArrayList<TextView> widgets = new ArrayList<TextView>();
        // These entries have a null key, and preselect is never run on this list, so their key is
        // never compared.
        widgets.add(entry(new ShortcutItem(null, R.string.add_system_widget),
                new AddItemClickListener(this, R.string.add_system_widget)));
        widgets.add(entry(new ShortcutItem(null, R.string.add_system_shortcut),
                new AddItemClickListener(this, R.string.add_system_shortcut)));
        widgets.add(entry(new ShortcutItem(null, R.string.add_folder),
                new AddItemClickListener(this, R.string.add_folder)));
        widgets.add(widgetEntry(R.string.shortcutmenu_cleaner, CleanMemoryWidgetInfo.class));
        widgets.add(widgetEntry(R.string.shortcutmenu_diy_theme, DiyThemeInfo.class));
        widgets.add(widgetEntry(R.string.shortcutmenu_clock_4x1, TWWidgetInfo4x1.class));
        widgets.add(widgetEntry(R.string.shortcutmenu_clock_4x2, TWWidgetInfo4x2.class));
        widgetAdapter = new EntryPagerAdapter(widgets);

        String[] effectKeys = {"default", "cube", "rotate", "fade", "zoom"};
        int[] effectLabels = {R.string.effect_default, R.string.effect_cube, R.string.effect_rotate,
                R.string.effect_fade, R.string.effect_zoom};
        ArrayList<TextView> effects = new ArrayList<TextView>();
        for (int i = 0; i < effectKeys.length; i++) {
            ShortcutItem item = new ShortcutItem(effectKeys[i], effectLabels[i]);
            effects.add(entry(item, new ApplyEffectClickListener(this, item)));
        }
        effectAdapter = new EntryPagerAdapter(effects);
        // Highlights the entry whose key matches the saved one, or the first entry if none does.
        selectedEffect = preselect(effects, AppPrefs.getInstance().getEffectKey());

        String[] liveKeys = {"no", "flower", "snow", "snowManager", "waves"};
        int[] liveLabels = {R.string.live_no, R.string.live_flower, R.string.live_snow,
                R.string.live_snow_man, R.string.live_waves};
        ArrayList<TextView> lives = new ArrayList<TextView>();
        for (int i = 0; i < liveKeys.length; i++) {
            ShortcutItem item = new ShortcutItem(liveKeys[i], liveLabels[i]);
            lives.add(entry(item, new LiveEffectClickListener(this, item)));
        }
        liveAdapter = new EntryPagerAdapter(lives);
        selectedLive = preselect(lives, AppPrefs.getInstance().getLiveEffectKey());

        viewPager = (ViewPager) findViewById(R.id.shortcutmenu_pager);
        // ViewPager calls onPageSelected for swipes and for setCurrentItem alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Remembers this tab's page before redrawing the dots and arrows.
                tabPositions.put(currentTab, position);
                indicator.update(lastPosition + 1, position);
                showArrows(position);
            }
        });
        currentTab = R.id.shortcut_tab_widget;
        widgetTab.setSelected(true);
        viewPager.setAdapter(widgetAdapter);
        // pagesOf splits the seven widget entries into two pages: four entries, then three plus a
        // Space. lastPosition is the adapter's count less one.
        lastPosition = widgetAdapter.getCount() - 1;
        indicator.update(widgetAdapter.getCount(), 0);
        showArrows(0);

        // Posted rather than run here, so it runs after this inflation pass returns; it reads the
        // workspace from the launcher.
        handler.post(new ApplyEffectRunnable(this));
    }

    private TextView entry(ShortcutItem item, View.OnClickListener listener) {
        TextView v = new TextView(context);
        v.setText(item.labelId);
        v.setTag(item);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(12);
        v.setTextColor(item.normalColor);
        v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shortcutmenu_item_icon, 0, 0);
        v.setOnClickListener(listener);
        return v;
    }

    private TextView widgetEntry(int labelId, Class<?> widgetClass) {
        return entry(new ShortcutItem(null, labelId), new WidgetLaunchClickListener(this, widgetClass));
    }

    /**
     * Every entry is checked, so with duplicate keys the last match wins. The chosen entry gets
     * its selected colour and is returned so the caller can track it as the current choice.
     */
    private TextView preselect(ArrayList<TextView> entries, String key) {
        TextView selected = entries.get(0);
        for (TextView v : entries) {
            if (((ShortcutItem) v.getTag()).key.equals(key)) {
                selected = v;
            }
        }
        switchTextColor(selected, ((ShortcutItem) selected.getTag()).selectedColor);
        return selected;
    }

    void switchTextColor(TextView v, int color) {
        v.setTextColor(color);
    }

    /** While the panel slides or is hidden, the add entries do nothing. */
    boolean isEditDesk() {
        return animating || getVisibility() != VISIBLE;
    }

    void showArrows(int position) {
        // With one page (lastPosition 0), both arrows hide.
        backArrow.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        forwardArrow.setVisibility(position < lastPosition ? VISIBLE : INVISIBLE);
    }

    /** On the Live tab the wave shows again when it is the chosen live effect. */
    void showLiveWave() {
        if ("waves".equals(AppPrefs.getInstance().getLiveEffectKey())) {
            launcher.showWave();
        }
    }

    /** Slides the panel up from the bottom. */
    public void show() {
        setVisibility(VISIBLE);
        animating = true;
        // Starts one panel height below its place and slides to 0 in 200 ms; animating clears only
        // when the slide ends.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }).start();
    }

    /** Hides the panel, sliding it down over duration ms when animate is set. */
    public void hide(boolean animate, long duration) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Stops a running show slide. A cancelled slide skips its end action, so animating is set
        // here on both branches.
        animate().cancel();
        if (!animate) {
            animating = false;
            setVisibility(GONE);
            return;
        }
        animating = true;
        // The panel becomes GONE only after the slide ends, and isEditDesk stays true until then.
        animate().translationY(getHeight()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                setVisibility(GONE);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (isEditDesk()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.shortcutmenu_add_apps) {
            launcher.showChooseApps(v);
        } else if (id == R.id.shortcutmenu_settings) {
            launcher.openDesktopSettings();
        } else if (id == R.id.shortcutmenu_theme) {
            launcher.openThemeStore();
        }
    }

    /** Pages of up to four entries; the same views are shown whenever a tab comes back. */
    static final class EntryPagerAdapter extends MyPagerAdapter {
        EntryPagerAdapter(ArrayList<TextView> entries) {
            super(pagesOf(entries));
        }

        private static ArrayList<View> pagesOf(ArrayList<TextView> entries) {
            ArrayList<View> pages = new ArrayList<View>();
            // Five effect entries give pages at i = 0 and i = 4; the second page holds one entry
            // and three Spaces, so every entry takes a quarter of the width. An empty list makes
            // no pages, so entries.get(0) is never reached.
            for (int i = 0; i < entries.size(); i += PER_PAGE) {
                LinearLayout page = new LinearLayout(entries.get(0).getContext());
                for (int j = i; j < i + PER_PAGE; j++) {
                    View v = j < entries.size() ? entries.get(j) : new Space(page.getContext());
                    page.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                }
                pages.add(page);
            }
            return pages;
        }
    }

    /** A row of dots, the current page's dot selected. */
    static final class PageIndicator {
        private final LinearLayout dots;

        PageIndicator(LinearLayout dots) {
            this.dots = dots;
        }

        void update(int count, int index) {
            // Rebuilds every dot on each call, so the count may change with the tab.
            dots.removeAllViews();
            // Dots are 8 dp, with 4 dp of margin on each side.
            int size = (int) (8 * dots.getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(dots.getContext());
                dot.setBackgroundResource(R.drawable.shortcutmenu_dot);
                // Only the dot at index is selected; an index outside 0..count-1 selects none.
                dot.setSelected(i == index);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = lp.rightMargin = size / 2;
                dots.addView(dot, lp);
            }
        }
    }
}
