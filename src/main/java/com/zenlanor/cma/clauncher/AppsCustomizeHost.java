/*
 * Hosts the all-apps screen: it wires the paged app grid, its page indicator, the vertical and
 * horizontal list containers, a bottom menu and a search entry, then resets those children when
 * the launcher calls showContent or hideAppsContent. The showing flag links showContent,
 * hideAppsContent and schedulePageReset, so a grid reset asked for while the screen is up waits
 * for the next show. Page scrolls drive an animated envelope layout: scroll start collapses it,
 * and scroll end posts a 200 ms delayed expand on a main-looper handler, so it only comes back
 * after a pause in scrolling. A two-finger spread seen while intercepting touches asks the
 * launcher to open the app list, and the stored vertical-mode preference picks which list is
 * visible.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.TransitionInfo;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.allapp.bottom.AllAppPopupMenu;
import com.zenlanor.cma.allapp.bottom.BottomMenuListener;
import com.zenlanor.cma.clauncher.allapplist.AppListLayout;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.cling.AllAppsReorderGuide;
import com.zenlanor.cma.icon.IconLoadCallback;
import com.zenlanor.cma.icon.IconLoader;
import com.zenlanor.cma.icon.IconRequest;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Serves as the click listener for the menu button and the envelope click area, as the bottom-menu
 * and mode listener, and as an icon loader that forwards to the grid.
 */
public class AppsCustomizeHost extends FrameLayout implements View.OnClickListener, BottomMenuListener, AllAppsModeListener, IconLoader {
    /**
     * Stays null when the view is inflated with a context that is not a Launcher;
     * onInterceptTouchEvent then skips pinch detection.
     */
    private Launcher launcher;
    AppsCustomizePagedView appsPanel;
    PopupWindow popMenu;
    public ScreenNumView screenNumView;
    public View coverView;
    private View menuButton;
    private View titleContainer;
    private View searchButtonContainer;

    View verticalAppList;
    View horizontalAppList;
    private AppListLayout verticalAppListBody;
    private View blurBg;

    /**
     * True from showContent until hideAppsContent; schedulePageReset reads it to choose between
     * resetting now and deferring.
     */
    private boolean showing;
    /**
     * Set by schedulePageReset while the screen is showing, then consumed and cleared by the next
     * showContent.
     */
    private boolean pendingPageReset;
    private Animator pendingState;

    private View appsContent;
    AllAppBottomMenu bottomMenu;
    public View indicatorClingBg;

    /**
     * Distance in pixels between pointers 0 and 1 when the latest extra pointer went down;
     * ACTION_DOWN sets it to -1, which means no baseline, so moves are ignored until a second
     * pointer lands.
     */
    private float pinchStartDistance;

    private FrameLayout evenlopeContainer;
    private ImageView evenlopeShadow;
    private ImageView evenlopeHeart;
    private FrameLayout evenlopeStarContainer;
    private ImageView evenlopeStarL1;
    private ImageView evenlopeStarL2;
    private ImageView evenlopeStarR1;
    private ImageView evenlopeStarR2;
    private ImageView evenlopeStarR3;
    FrameLayout evenlopeAdLayout;
    private View evenlopeAdClickArea;

    public AppsCustomizeHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    // Scales the content and fades it out as the scale grows past 1.
    public void setContentScale(float f) {
        appsContent.setScaleX(f);
        appsContent.setScaleY(f);
        // Alpha is 2 - f, so f = 1 is fully opaque, f = 1.5 gives 0.5 and f = 2 makes the content
        // invisible.
        appsContent.setAlpha(2.0F - f);
    }

    /**
     * Reads only the X scale; setContentScale always writes X and Y together, so they match.
     */
    public float getContentScale() {
        return appsContent.getScaleX();
    }

    /**
     * @return the popMenu
     */
    public PopupWindow getPopMenu() {
        return popMenu;
    }

    /**
     * Looks up the children once the layout is inflated; later methods dereference these fields
     * directly.
     */
    @Override
    protected void onFinishInflate() {
        appsPanel = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        verticalAppList = findViewById(R.id.app_list_vertical);
        horizontalAppList = findViewById(R.id.app_list_horizonal);
        verticalAppListBody = (AppListLayout) findViewById(R.id.app_list_vertical_body);
        indicatorClingBg = findViewById(R.id.indicator_cling_bg);
        bottomMenu = (AllAppBottomMenu) findViewById(R.id.all_apps_bottom_menu);

        appsContent = findViewById(R.id.apps_customize_content);
        bottomMenu.setContentView(appsContent);

        screenNumView = (ScreenNumView) findViewById(R.id.paged_indicator);
        // The grid and indicator are linked both ways, and the grid reports scroll start and end
        // to pageScrollingListener, which drives the envelope.
        appsPanel.setScreenNumView(screenNumView);
        appsPanel.setPageScrollingListener(pageScrollingListener);
        screenNumView.setPagedView(appsPanel);

        coverView = findViewById(R.id.cover_view);
        menuButton = findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);

        titleContainer = findViewById(R.id.title_container);
        searchButtonContainer = findViewById(R.id.search_button_container);
        searchButtonContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchMenu.class);
                AppUtils.startActivity(getContext(), intent);
                AnalyticsEvents.getInstance().logEvent("applist_click_search");
            }
        });
        ((TextView) searchButtonContainer.findViewById(R.id.toast_text))
                .setText(R.string.menu_search_edit_text_hint);

        // Posted, so the list choice runs on a later pass of the message queue after inflation
        // returns; it reads the stored vertical mode and shows exactly one of the two lists.
        post(new Runnable() {

            @Override
            public void run() {
                if (AppPrefs.getInstance().isVerticalMode()) {
                    verticalAppList.setVisibility(View.VISIBLE);
                    horizontalAppList.setVisibility(View.GONE);
                } else {
                    horizontalAppList.setVisibility(View.VISIBLE);
                    verticalAppList.setVisibility(View.GONE);
                }
            }
        });

        blurBg = findViewById(R.id.blur_bg);
        // The blur background is set here from the launcher and set again on every full open in
        // showContent.
        blurBg.setBackgroundDrawable(LiveWallpaperUtils.getBlurDrawable(launcher));

        // The envelope parts are found inside evenlopeAdLayout, except the star container, which
        // is searched from this host's whole tree.
        evenlopeAdLayout = (FrameLayout) findViewById(R.id.evenlope_ad_layout);
        evenlopeContainer = (FrameLayout) evenlopeAdLayout.findViewById(R.id.evenlope_container);
        evenlopeHeart = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_heart);
        evenlopeShadow = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_shadow);
        evenlopeAdClickArea = evenlopeAdLayout.findViewById(R.id.evenlope_ad_click_area);
        evenlopeAdClickArea.setOnClickListener(this);

        evenlopeStarContainer = (FrameLayout) findViewById(R.id.evenlope_star_container);
        evenlopeStarL1 = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_star_l1);
        evenlopeStarL2 = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_star_l2);
        evenlopeStarR1 = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_star_r1);
        evenlopeStarR2 = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_star_r2);
        evenlopeStarR3 = (ImageView) evenlopeAdLayout.findViewById(R.id.evenlope_star_r3);
    }

    /**
     * If the screen is showing, only the flag is set and the next showContent runs the static
     * reset; otherwise the reset runs at once.
     */
    final void schedulePageReset() {
        if (showing) {
            pendingPageReset = true;
        } else {
            AppsCustomizePagedView.reset();
        }
    }

    @Override
    public final boolean showContent(TransitionInfo info, boolean showAllItem) {
        showing = true;
        appsPanel.setCurrentPage(0);
        boolean hasInfo = (info != null);

        pendingState = null;
        appsContent.setVisibility(View.VISIBLE);

        if (!showAllItem) {
            if (verticalAppListBody != null) {
                if (verticalAppListBody.isOpen()) {
                    verticalAppListBody.close();
                }
                verticalAppListBody.clearSearch();
                verticalAppListBody.resetScroll();
            }
            if (bottomMenu.isShown()) {
                bottomMenu.setActive(false);
            }
            bottomMenu.animating = true;
            appsPanel.setIconsEnabled(false);
            blurBg.setBackgroundDrawable(LiveWallpaperUtils.getBlurDrawable(launcher));
            if (AppPrefs.getInstance().isVerticalMode()) {
                AnalyticsEvents.getInstance().logEvent("allapps_show_vertical");
            } else {
                AnalyticsEvents.getInstance().logEvent("allapps_show_horizontal");
            }
        } else {
            if (verticalAppListBody != null) {
                verticalAppListBody.expand();
            }
        }
        // The hardware layer is taken only when a transition info is given and canUseLayerType
        // allows it; hideAppsContent drops the layer under the same test, so both calls need the
        // same info presence to stay paired.
        if (hasInfo && canUseLayerType()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Runs a reset deferred by schedulePageReset, after showing is already true.
        if (pendingPageReset) {
            AppsCustomizePagedView.reset();
            pendingPageReset = false;
        }
        return false;
    }

    /**
     * False when the platform release string is exactly "4.0.4" or when FeatureChecker reports the
     * feature off.
     */
    private static boolean canUseLayerType() {
        return !"4.0.4".equals(Build.VERSION.RELEASE) && FeatureChecker.isEnabled();
    }

    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            SwitchService.getInstance().isSwitchOn("all_apps_evenlope", false);
        }
        // The content view always follows the host's visibility, so hiding the host also hides the
        // content; restoreContent depends on this host visibility.
        super.setVisibility(visibility);
        appsContent.setVisibility(visibility);
    }

    @Override
    public final void hideAppsContent(TransitionInfo info, boolean showAllItem) {
        showing = false;
        boolean hasInfo = (info != null);
        if (hasInfo && canUseLayerType()) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (!showAllItem) {
            if (!appsPanel.isAtStart()) {
                appsPanel.resetToStart();
            }
            appsPanel.refreshPages();
            appsPanel.setInteractive(false);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomMenu.animating = false;
                }
            }, 300);
        } else {
            bottomMenu.reset();
            appsPanel.resetScroll();
        }
    }

    public AllAppBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public final boolean isBottomMenuShown() {
        return bottomMenu.isShown();
    }

    /**
     * Shows the content only when the host itself is visible, refreshes pages only while the
     * launcher reports the apps screen visible, and re-enables the icons that a full showContent
     * disabled.
     */
    public final void restoreContent() {
        if (getVisibility() == View.VISIBLE) {
            appsContent.setVisibility(View.VISIBLE);
        }
        if (appsPanel != null && launcher.isAppsCustomizeVisible()) {
            appsPanel.refreshPages();
        }
        if (appsPanel != null) {
            appsPanel.setIconsEnabled(true);
        }
    }

    public final void hideContent() {
        appsContent.setVisibility(View.GONE);
    }

    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final void loadIcon(IconLoadCallback callback, IconRequest request) {
        if (appsPanel != null) {
            appsPanel.loadIcon(callback, request);
        }
    }

    public final void applyIconState(int packageState) {
        if (appsPanel != null) {
            appsPanel.applyIconState(packageState);
        }
    }

    public AppsCustomizePagedView getAppsPanel() {
        return appsPanel;
    }

    public View getContent() {
        return appsContent;
    }

    /**
     * Main-looper handler that carries showEvenlopeRunnable; expand and collapse both remove any
     * pending post from it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private PageScrollingListener pageScrollingListener = new PageScrollingListener() {

        @Override
        public void onScrollStart() {
            collapseEvenlope();
        }

        @Override
        public void onScrollEnd() {
            // Removing before posting keeps at most one pending expand, so a burst of scroll ends
            // expands once, 200 ms after the last of them.
            handler.removeCallbacks(showEvenlopeRunnable);
            handler.postDelayed(showEvenlopeRunnable, 200);
        }
    };

    /** The pager's claim on a sideways move goes on up; the spread below still sees the moves. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Detects a spread: a second finger landing 300 px from the first sets the baseline to
        // 300, and a later two-pointer move at 401 px gives a gain of 101, which is over 100. If
        // no popup is visible and showAppList(true) succeeds, the gesture is logged and stolen by
        // returning true; in every other case the event falls through to the superclass.
        if (launcher != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pinchStartDistance = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only exactly two pointers are measured, so with a third finger down no move
                    // can trigger the spread.
                    if (ev.getPointerCount() == 2) {
                        float dx = ev.getX(0) - ev.getX(1);
                        float dy = ev.getY(0) - ev.getY(1);
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        if (pinchStartDistance > 0) {
                            if (distance - pinchStartDistance > 100) {
                                if (!launcher.hasVisiblePopup()
                                        && launcher.showAppList(true)) {
                                    AnalyticsSession.getInstance().logEvent("homepage_pinch_hind_app");
                                    AnalyticsEvents.getInstance().logEvent("applist_streching");
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // ACTION_POINTER_DOWN always has at least two pointers, so index 1 exists;
                    // each extra finger replaces the baseline with the current distance between
                    // pointers 0 and 1.
                    float dx = ev.getX(0) - ev.getX(1);
                    float dy = ev.getY(0) - ev.getY(1);
                    pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                AnalyticsSession.getInstance().logEvent("apps_click_mode_menu");
                AnalyticsEvents.getInstance().logEvent("apps_click_mode_menu");
                if (popMenu == null) {
                    popMenu = new PopupWindow();
                }
                final AllAppPopupMenu menuView = new AllAppPopupMenu(launcher,
                        this);
                int popHeight = menuView.getMenuHeight() + AppUtils.dpToPx(5);
                int popWidth = menuView.getMenuWidth();
                popMenu = new PopupWindow(menuView, popWidth,
                        popHeight, true);
                popMenu.setAnimationStyle(R.style.pop_bottom_menu_animation);
                popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        popMenu = null;
                    }
                });

                popMenu.setOutsideTouchable(true);
                popMenu.setBackgroundDrawable(new BitmapDrawable());
                popMenu.setFocusable(true);
                int xoff = AppUtils.dpToPx(9);
                int yoff = AppUtils.dpToPx(80);
                popMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, xoff, yoff);

                // The cover fades in over 300 ms, and fill-after keeps it at full alpha while the
                // popup stays open.
                final View menuCover = findViewById(R.id.all_apps_menu_cover);
                menuCover.setVisibility(View.VISIBLE);
                menuCover.clearAnimation();
                final AlphaAnimation appearAnim = new AlphaAnimation(0f, 1f);
                appearAnim.setDuration(300);
                appearAnim.setInterpolator(new DecelerateInterpolator());
                appearAnim.setFillAfter(true);
                menuCover.startAnimation(appearAnim);

                // On dismiss the cover fades out over 300 ms and is set to GONE when the fade
                // ends, so it no longer sits over the content.
                popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        menuCover.clearAnimation();
                        AlphaAnimation disappearAnim = new AlphaAnimation(1f, 0f);
                        disappearAnim.setDuration(300);
                        disappearAnim.setInterpolator(new DecelerateInterpolator());
                        menuCover.startAnimation(disappearAnim);
                        disappearAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                menuCover.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public final void dismissMenu() {
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }

    @Override
    public final void showVerticalList() {
        verticalAppList.setVisibility(View.VISIBLE);
        horizontalAppList.setVisibility(View.GONE);
        AppPrefs.getInstance().setVerticalMode(true);
        AnalyticsEvents.getInstance().logEvent("allapps_show_vertical");
    }

    @Override
    public final void showHorizontalList() {
        verticalAppList.setVisibility(View.GONE);
        horizontalAppList.setVisibility(View.VISIBLE);
        AppPrefs.getInstance().setVerticalMode(false);
        // The reorder guide opens through the launcher's popup panel on each switch to horizontal
        // mode for as long as the preference reports it not yet shown.
        if (!AppPrefs.getInstance().isReorderGuideShown()) {
            launcher.showPopupPanel(new AllAppsReorderGuide(launcher));
        }
        AnalyticsEvents.getInstance().logEvent("allapps_show_horizontal");
    }

    /**
     * Posted by the scroll listener's onScrollEnd, it expands the envelope after the delay.
     */
    Runnable showEvenlopeRunnable = new Runnable() {
        @Override
        public void run() {
            expandEvenlope();
        }
    };

    /**
     * Cancels the pulse and wobble animators if they are set and returns the heart, container,
     * shadow and stars to rest values, so each expand or collapse starts from the same pose.
     */
    private void resetEvenlopeViews() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        if (wobbleAnimator != null) {
            wobbleAnimator.cancel();
        }

        evenlopeHeart.setTranslationY(0);
        evenlopeHeart.setScaleX(1.0F);
        evenlopeHeart.setScaleY(1.0F);
        evenlopeContainer.setTranslationY(0);
        evenlopeShadow.setScaleX(1.0F);
        evenlopeStarL1.setAlpha(1.0F);
        evenlopeStarL2.setAlpha(0.5F);
        evenlopeStarR1.setAlpha(1.0F);
        evenlopeStarR2.setAlpha(0.5F);
        evenlopeStarR3.setAlpha(0.7F);
        evenlopeStarContainer.setAlpha(1.0F);
    }

    private ValueAnimator pulseAnimator;

    private ValueAnimator wobbleAnimator;

    /**
     * Makes expand and collapse alternate; since it starts false, a collapse does nothing until an
     * expand has run.
     */
    private boolean evenlopeExpanded = false;

    /**
     * Acts only while the envelope layout is visible and not expanded: it cancels a pending
     * delayed expand, resets the parts and grows the scale from 0 to 1 over 200 ms. The pivot sits
     * at half the width and 70% of the height, so a 200 by 300 px layout grows from (100, 210).
     * The flag is set at the start of the animation, not at its end.
     */
    public final void expandEvenlope() {
        if (evenlopeAdLayout.getVisibility() == View.VISIBLE) {
            if (!evenlopeExpanded) {
                handler.removeCallbacks(showEvenlopeRunnable);
                resetEvenlopeViews();
                evenlopeAdLayout.setPivotX(evenlopeAdLayout.getWidth() * 0.5f);
                evenlopeAdLayout.setPivotY(evenlopeAdLayout.getHeight() * 0.7f);
                ValueAnimator showAnimator = ValueAnimator
                        .ofFloat(0.0f, 1.0f);
                showAnimator.setDuration(200);
                showAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                float value = (Float) animation
                                        .getAnimatedValue();
                                evenlopeAdLayout.setScaleX(value);
                                evenlopeAdLayout.setScaleY(value);
                            }
                        });
                showAnimator.start();
                evenlopeExpanded = true;
            }
        }
    }

    /**
     * Mirror of expandEvenlope, run at scroll start: only while the layout is visible and
     * expanded, it cancels a pending expand, resets the parts and shrinks the scale from 1 to 0
     * over 200 ms around the same pivot.
     */
    public final void collapseEvenlope() {
        if (evenlopeAdLayout.getVisibility() == View.VISIBLE) {
            if (evenlopeExpanded) {
                handler.removeCallbacks(showEvenlopeRunnable);
                resetEvenlopeViews();
                evenlopeAdLayout.setPivotX(evenlopeAdLayout.getWidth() * 0.5f);
                evenlopeAdLayout.setPivotY(evenlopeAdLayout.getHeight() * 0.7f);
                ValueAnimator hideAnimator = ValueAnimator
                        .ofFloat(1.0f, 0.0f);
                hideAnimator.setDuration(200);
                hideAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                float value = (Float) animation
                                        .getAnimatedValue();
                                evenlopeAdLayout.setScaleX(value);
                                evenlopeAdLayout.setScaleY(value);
                            }
                        });
                hideAnimator.start();
                evenlopeExpanded = false;
            }
        }
    }
}
