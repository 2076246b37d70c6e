/*
 * Runs the home screen. It inflates a drag layer holding desktop pages, the hotseat and a
 * drop-target bar, binds saved items into their cells, and layers all apps, folders, the
 * hidden-apps view, the menu panel, guides and popups over them. Input arrives as clicks, long
 * presses and a pinch detector. Drags end in dropOnWorkspace, which moves items between pages,
 * hotseat and folders and saves each move through LauncherModel. The flags busy, isInModalMode and
 * isEditMode, together with the drag state, gate most input. Theme and icon-pack applies run as
 * tasks that call back into the apply hooks here.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.CancelableTask;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerController;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerWorkspace;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenu;
import com.zenlanor.cma.dialog.DefaultLauncherBackDialog;
import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.cma.dialog.DefaultLauncherDialog;
import com.zenlanor.cma.dialog.DefaultLauncherRetryDialog;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendListener;
import com.zenlanor.cma.theme.IconRequest;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeSource;
import com.phone.ulauncher.pro.no.ad.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The home screen: desktop pages, hotseat, drag and drop, and the overlays opened from them. */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, PrivacyCallback {
    /**
     * Request codes matched in onActivityResult. Any other code that comes back OK with data is
     * handed to the folder layer as a wallpaper result.
     */
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_BIND_APPWIDGET = 11;
    /**
     * Id of this launcher's widget host; every widget id allocated through appWidgetHost belongs
     * to it.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Message codes handled by MainHandler: 4 redraws the recommend dot on the all-apps button,
     * and 1093 redraws icons at a new size.
     */
    static final int MSG_RECOMMEND = 4;
    public static final int MSG_ICON_SIZE = 1093;
    /**
     * Preferences file that keeps the last seen locale, mcc and mnc between runs.
     */
    private static final String LOCALE_FILE = "launcher.preferences";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * old instance's destroy does not wipe a newer one.
     */
    private static Launcher sInstance;
    /** True while the desktop is in edit mode: pages framed, the "+" page and the menu panel shown. */
    public static boolean isEditMode;
    /**
     * Every bound item by id, filled by bindItems. removeFromFolder looks up an item's container
     * here to find its folder. It is static, so it outlives a single activity instance.
     */
    public static final HashMap<Long, PlacedItemInfo> sItemsById = new HashMap<Long, PlacedItemInfo>();
    /**
     * Shared by all instances. It stays null until LoadLocaleConfigTask has read it, and that null
     * is what updateLocaleConfig checks.
     */
    static LocaleConfig localeConfig;

    /**
     * Bound to the main looper, so runnables and messages posted from worker threads, such as
     * addChosenApps or a theme apply, run on the UI thread.
     */
    public final Handler mainHandler = new MainHandler(this);
    final Runnable mRefreshRunnable = new ScreenManagerRefresh(this);

    DragLayer dragLayer;
    View contentView;
    Workspace workspace;
    Hotseat hotseat;
    public ScreenNumView screenNumView;
    DropTargetBar dropTargetBar;
    DragController dragController;
    public AppsCustomizeHost appsCustomizeHost;
    AppsCustomizePagedView appsPagedView;
    PrivacyView privacyView;
    FolderRootLayout folderRootLayout;
    ScreenManagerController mScreenManager;
    LauncherModel mModel;
    LauncherAppWidgetHost appWidgetHost;
    ShortcutMenu mMenuPanel;
    ChooseAppsDialog mChooseApps;
    List<RecommendItem> mRecommendItems;
    /** Handed to whatever loads recommended items; answers through message 4. */
    final RecommendListener recommendListener = new RecommendItemsListener(this);
    View overlayView;
    View waveView;

    /**
     * True while the launch animation runs. onClick, onLongClick, the all-apps drag, the
     * hidden-apps view and the screen manager all ignore input while it is set.
     */
    boolean busy;
    boolean defaultDialogShown;
    boolean isInModalMode;
    boolean isShowingCover;
    /**
     * Theme name of the last package theme applied. showRatePopup does nothing when it is empty,
     * and a failed apply clears it.
     */
    String mLastPackage;
    PopupWindow mRatePopup;
    PopupWindow mPromptPopup;
    PopupWindow cleanerPopup;
    Cling mPopupPanel;

    /**
     * Set when a request with a non-negative code starts. It is cleared in onActivityResult, or at
     * once when no activity can take the request.
     */
    private boolean mWaitingForResult;
    /**
     * True only while bindWorkspace runs. Together with a theme apply or a resource load, it makes
     * isWorkspaceLocked true.
     */
    private boolean mWorkspaceBinding;
    private boolean mApplyingTheme;
    /**
     * Turned off while the app chooser is open, so the menu key does not toggle edit mode under
     * it.
     */
    private boolean mMenuKeyEnabled = true;
    /**
     * Set when the default-home chooser was opened. The next onResume consumes it and checks
     * whether this launcher became the default.
     */
    private boolean mChooserOpened;
    /**
     * Limits the back dialog to once per activity instance.
     */
    private boolean mBackDialogShown;
    /**
     * Makes the first cleaner widget bound in this instance run a single quiet clean.
     */
    private boolean mFirstCleanRun;
    /**
     * Only one of the set-default, retry and back dialogs can be up at a time: each show method
     * returns early while this is non-null.
     */
    private Dialog mDefaultDialog;
    /**
     * Intent whose extras wait for the first layout, or for the next onNewIntent.
     */
    private Intent mPendingIntent;
    /**
     * Widget id allocated for a pick in progress, or -1 when none is pending. It is freed again
     * when the pick or bind is cancelled or no cell is found.
     */
    private int mPendingWidgetId = -1;
    private final BroadcastReceiver mPackageReceiver = new PackageReceiver(this);

    /**
     * Null before the first onCreate, and after the last instance is destroyed.
     */
    public static Launcher getInstance() {
        return sInstance;
    }

    /**
     * Builds the views, wires the drag, widget and screen-manager helpers, registers for package
     * changes, then posts the desktop load and startup steps to run after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so static helpers called during the rest of setup already find this
        // instance.
        sInstance = this;
        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        contentView = findViewById(R.id.content_view);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        screenNumView = (ScreenNumView) findViewById(R.id.screen_num);
        dropTargetBar = (DropTargetBar) findViewById(R.id.drop_target_bar);
        overlayView = findViewById(R.id.launcher_overlay);
        waveView = findViewById(R.id.wave_view);
        // A tap on the dim overlay closes every popup.
        overlayView.setOnClickListener(new DismissPopupsClick(this));

        // The controller has to exist before the drag layer and the drop-target bar register with
        // it.
        dragController = new DragController(this);
        dragLayer.setDragController(dragController);
        dropTargetBar.setup(this, dragController);
        appWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
        // Listening starts here and stops in onDestroy; without it, hosted widgets get no updates.
        appWidgetHost.startListening();
        ScreenManagerWorkspace zoom = (ScreenManagerWorkspace) findViewById(R.id.screen_manager);
        mScreenManager = new ScreenManagerController(hotseat, workspace, screenNumView, zoom, this);
        // Each page added to the workspace gets the long press that opens edit mode; EditGestures
        // skips the add page.
        workspace.setOnHierarchyChangeListener(new EditGestures(this));
        com.zenlanor.cma.clauncher.shortcutmenu.ApplyEffectRunnable.apply(workspace, AppPrefs.getInstance().getEffectKey());
        mModel = new LauncherModel(this);

        // Installs and removals of any package, matched on the package data scheme. The receiver
        // is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);

        // The launch intent is kept until the first layout, when handlePendingStartup reads its
        // extras.
        mPendingIntent = getIntent();
        dragLayer.getViewTreeObserver().addOnGlobalLayoutListener(new PendingStartupLayoutListener(this));
        // These four are posted in order on the main looper, so they run after onCreate and one
        // after another: bind the desktop, deferred startup, first-launch theme check, then the
        // wallpaper event.
        mainHandler.post(new ReloadDesktop(this));
        mainHandler.post(new DeferredStartup(this));
        mainHandler.post(new FirstLaunchThemeCheck(this));
        mainHandler.post(new SendLiveWallpaperEvent(this));
        // On the first call this only starts loading the saved locale.
        updateLocaleConfig();
        startServices();
    }

    /** Package watcher, uninstall watcher, the ads config, push registration and recommended items. */
    private void startServices() {
        com.zenlanor.cma.receiver.PackageWatcher.watch(this);
        new com.zenlanor.cma.receiver.LauncherUninstallWatcher(this).start();
        com.zenlanor.cma.ads.notificationbar.notificationbar.NotificationUtil.fetchPushNotifications(this);
        com.xiaomi.mipush.sdk.g.a(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // its message 4 comes after the desktop's bind (ReloadDesktop), posted before it
        com.zenlanor.cma.recommend.RecommendService.load(recommendListener);
    }

    /**
     * Acts only right after the chooser was opened. If another home app is still the default, a
     * popup offers to clear it; otherwise, if this launcher is still not the default, the retry
     * dialog shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mChooserOpened) {
            mChooserOpened = false;
            if (otherDefaultHome()) {
                showClearDefaultPopup();
            } else if (!AppUtils.isDefaultLauncher(this)) {
                showRetryDialog();
            }
        }
    }

    /**
     * A home press while the launcher is on top closes every overlay, folder, menu, edit mode and
     * the screen manager. It then leaves all apps, or snaps the desktop to page 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            dismissPopups();
            if (folderRootLayout != null && folderRootLayout.isOpen) {
                folderRootLayout.close(true);
            }
            if (mMenuPanel != null) {
                mMenuPanel.hide(true, 150L);
            }
            exitEditMode();
            if (mScreenManager != null) {
                mScreenManager.hide();
            }
            if (isAppsCustomizeVisible()) {
                // Posted, so the return from all apps runs after this handler has finished.
                mainHandler.post(new ReturnToWorkspace(this, true));
            } else if (workspace != null && workspace.getPageCount() > 0) {
                workspace.snapToPage(0);
            }
        }
        // Every new intent, home press or not, is checked for theme and icon-pack extras.
        mPendingIntent = intent;
        handlePendingStartup();
    }

    /**
     * Undoes onCreate's registrations and drops posted work, so nothing runs against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.zenlanor.cma.receiver.PackageWatcher.stop(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            unregisterReceiver(mPackageReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
        }
        // A null token removes every pending runnable and message on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /** Runs once the first layout gave the views their sizes: the intent's request, if any. */
    void handlePendingStartup() {
        // Cleared before use, so the same intent is handled at most once even if this is called
        // again.
        Intent intent = mPendingIntent;
        mPendingIntent = null;
        if (intent == null) {
            return;
        }
        // The extras are independent: one intent can apply the default theme, a theme package and
        // an icon pack, in that order.
        if ("com.zenlanor.clauncher.theme.defaulttheme".equals(intent.getStringExtra("action"))) {
            applyDefaultTheme();
        }
        String theme = intent.getStringExtra("theme_package");
        if (theme != null) {
            applyTheme(new com.zenlanor.cma.theme.PackageThemeSource(theme), null, false);
        }
        // an icon pack, or "" to go back to the apps' own icons (see README)
        if (intent.hasExtra("icon_pack")) {
            applyIconPack(intent.getStringExtra("icon_pack"), null, null, null);
        }
        // handled once: an activity re-created after a turn takes this intent again
        intent.removeExtra("action");
        intent.removeExtra("theme_package");
        intent.removeExtra("icon_pack");
    }

    /** Loads the saved locale first; afterwards a changed locale is saved and the labels reloaded. */
    void updateLocaleConfig() {
        // The first call only starts the load and returns; nothing is compared yet.
        if (localeConfig == null) {
            new LoadLocaleConfigTask(this).execute();
            return;
        }
        Configuration c = getResources().getConfiguration();
        // The locale string is taken from the configuration, with the default locale used when the
        // configuration has none.
        String locale = c.locale != null ? c.locale.toString() : Locale.getDefault().toString();
        // A change in any of locale, mcc or mnc counts as a change.
        if (!locale.equals(localeConfig.locale) || c.mcc != localeConfig.mcc || c.mnc != localeConfig.mnc) {
            // With no locale saved yet, this is the first run: the values are saved, but the
            // desktop is not reloaded.
            boolean first = localeConfig.locale == null;
            localeConfig.locale = locale;
            localeConfig.mcc = c.mcc;
            localeConfig.mnc = c.mnc;
            // Written on its own thread, because writeLocaleConfig commits to disk synchronously.
            new WriteLocaleConfigThread(this, "WriteLocaleConfiguration", localeConfig).start();
            if (!first) {
                mainHandler.post(new ReloadDesktop(this));
            }
        }
    }

    /**
     * Missing keys read as a null locale and -1 for mcc and mnc. updateLocaleConfig then sees null
     * as the first run.
     */
    void readLocaleConfig(LocaleConfig config) {
        android.content.SharedPreferences p = getSharedPreferences(LOCALE_FILE, 0);
        config.locale = p.getString("locale", null);
        config.mcc = p.getInt("mcc", -1);
        config.mnc = p.getInt("mnc", -1);
    }

    /**
     * commit blocks until the file is written, which is why callers run this off the main thread.
     */
    void writeLocaleConfig(LocaleConfig config) {
        getSharedPreferences(LOCALE_FILE, 0).edit().putString("locale", config.locale)
                .putInt("mcc", config.mcc).putInt("mnc", config.mnc).commit();
    }

    static void doNothing() {
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    /** Lays out the loaded pages and items anew. */
    void bindWorkspace(ArrayList<PlacedItemInfo> items, int screenCount) {
        // The lock stays set for the whole rebuild, so isWorkspaceLocked reports true until the
        // items are bound.
        mWorkspaceBinding = true;
        // Old item views are detached from the last index down, so removing one does not shift
        // those still to visit, and each dockbar item gets onDetach before it goes.
        for (CellLayoutChildren c : workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = c.getChildCount() - 1; i >= 0; i--) {
                detach(c.getChildAt(i));
            }
            c.removeAllViews();
        }
        workspace.removeAllViews();
        // At least one page exists even when the model has no screens.
        for (int i = 0; i < Math.max(screenCount, 1); i++) {
            workspace.addScreen();
        }
        // removeAllViews also dropped the add page, so in edit mode it is put back.
        if (isEditMode) {
            CellLayout.ensureAddCellAtEnd(workspace);
        }
        bindItems(items, 0, items.size());
        // The current page is clamped to the new count. For example, a desktop on page 4 that now
        // has 3 pages moves to page 2.
        workspace.setCurScreen(Math.min(workspace.getCurrentPage(), workspace.getPageCount() - 1));
        mWorkspaceBinding = false;
        // A pre-draw listener posts a refresh once the new pages are about to draw.
        workspace.getViewTreeObserver().addOnPreDrawListener(new PostRefreshOnPreDraw(this, workspace));
    }

    /** Binds items[start, end) to the pages or the hotseat. */
    void bindItems(ArrayList items, int start, int end) {
        // end is also capped by the list size, so passing a larger end is harmless.
        for (int i = start; i < end && i < items.size(); i++) {
            PlacedItemInfo item = (PlacedItemInfo) items.get(i);
            View view = createItemView(item);
            // Items with no view, such as an unknown type, a widget whose provider is gone, or a
            // built-in widget that failed, are skipped and not registered by id.
            if (view == null) {
                continue;
            }
            sItemsById.put(item.id, item);
            // An app aimed at a page that does not exist yet gets pages added up to its screen,
            // capped at MAX_SCREENS. For example, an app on screen 3 with 2 pages present adds
            // pages 2 and 3.
            if (item instanceof AppInfo && item.container == PlacedItemInfo.CONTAINER_DESKTOP
                    && workspace.getPage(item.screen) == null) {
                // A new page is made now; the icon goes on it once it is laid out.
                while (workspace.getPageCount() <= item.screen && workspace.getPageCount() < LauncherModel.MAX_SCREENS) {
                    workspace.addScreen();
                }
                workspace.post(new AddAppToWorkspace(this, workspace, view, (AppInfo) item));
            } else {
                workspace.addInScreen(view, item.container, item.screen, item.cellX, item.cellY,
                        item.spanX, item.spanY, false);
            }
        }
    }

    /**
     * Builds the view for one saved item by its type and tags it with the item. It returns null
     * for anything it cannot show.
     */
    private View createItemView(PlacedItemInfo item) {
        if (item instanceof ShortcutInfo) {
            BubbleTextView v = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.application, null);
            ShortcutInfo info = (ShortcutInfo) item;
            v.applyFromShortcutInfo(info, LauncherApplication.getInstance().iconCache);
            // The all-apps entry keeps its own label and icon instead of the shortcut's.
            if (ShortcutStore.isAllAppItem(info)) {
                v.setText(R.string.all_apps_button_label);
                v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_apps_button_icon, 0, 0);
            }
            // The hotseat gets the dock label style, everything else the desktop style.
            applyLabelStyle(v, item.container == PlacedItemInfo.CONTAINER_HOTSEAT);
            return v;
        }
        if (item instanceof FolderInfo) {
            FolderIcon icon = FolderIcon.fromXml(this, (FolderInfo) item);
            icon.setTag(item);
            return icon;
        }
        // Built-in widgets are created by reflection from the saved class name, which needs a
        // public no-argument constructor. Any failure drops the item.
        if (item.itemType == ItemInfo.ITEM_TYPE_BUILTIN_WIDGET && item.widgetClass != null) {
            try {
                BaseWidgetInfo info = (BaseWidgetInfo) Class.forName(item.widgetClass).newInstance();
                View v = LayoutInflater.from(this).inflate(info.getLayoutId(), null);
                v.setTag(item);
                // Only the first cleaner widget bound in this activity triggers the quiet clean.
                if (v instanceof com.zenlanor.cma.cleanmemory.CleanMemoryLayer && !mFirstCleanRun) {
                    mFirstCleanRun = true;
                    runFirstClean((com.zenlanor.cma.cleanmemory.CleanMemoryLayer) v);
                }
                return v;
            } catch (Exception e) {
                return null;
            }
        }
        // A system widget whose provider is gone, so that getAppWidgetInfo returns null, is not
        // shown.
        if (item.itemType == ItemInfo.ITEM_TYPE_WIDGET && item.appWidgetId != -1) {
            AppWidgetProviderInfo pi = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
            if (pi == null) {
                return null;
            }
            AppWidgetHostView v = appWidgetHost.createView(this, item.appWidgetId, pi);
            v.setAppWidget(item.appWidgetId, pi);
            v.setTag(item);
            return v;
        }
        return null;
    }

    /**
     * Only dockbar items need a detach callback; other views are simply removed.
     */
    private void detach(View v) {
        if (v instanceof DockbarItem) {
            ((DockbarItem) v).onDetach();
        }
    }

    /**
     * Keeps the page indicator's count and position in step with the workspace.
     */
    void onPageChanged(int page) {
        if (screenNumView != null) {
            screenNumView.setPageCount(workspace.getPageCount());
            screenNumView.setCurrentPage(page);
        }
    }

    /**
     * Only direct children of the page and hotseat layouts are checked, so icons inside open
     * overlays are not included.
     */
    public ArrayList<FolderIcon> getFolderIcons() {
        ArrayList<FolderIcon> icons = new ArrayList<FolderIcon>();
        for (CellLayoutChildren c : workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                if (c.getChildAt(i) instanceof FolderIcon) {
                    icons.add((FolderIcon) c.getChildAt(i));
                }
            }
        }
        return icons;
    }

    /** Pixels kept free at the bottom of the screen for the navigation bar. */
    public int getNavigationBarHeight() {
        // Popups shown at the bottom use this as their offset.
        return AppUtils.getNavigationBarHeight(this);
    }

    /** Desktop labels: white with a shadow; in the dock the label is not shown. */
    public void applyLabelStyle(TextView view, boolean inDock) {
        // A color of 0 is fully transparent, so in the dock both text and shadow are drawn
        // invisible.
        view.setTextColor(inDock ? 0 : 0xFFFFFFFF);
        view.setShadowLayer(2f, 0f, 1f, inDock ? 0 : 0xCC000000);
    }

    /**
     * Drops each desktop and hotseat view's drawing cache, so the next draw cannot reuse an old
     * bitmap.
     */
    static void clearIconCache() {
        Launcher l = sInstance;
        if (l != null && l.workspace != null) {
            for (CellLayoutChildren c : l.workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
                for (int i = 0; i < c.getChildCount(); i++) {
                    c.getChildAt(i).destroyDrawingCache();
                }
            }
        }
    }

    /** Sets every icon on the desktop and hotseat again from the icon cache. */
    static void reloadIconCache() {
        // Does nothing when no instance or workspace exists.
        Launcher l = sInstance;
        if (l == null || l.workspace == null) {
            return;
        }
        AppIconCache cache = LauncherApplication.getInstance().iconCache;
        for (CellLayoutChildren c : l.workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                View v = c.getChildAt(i);
                // The all-apps button keeps its own drawable; other shortcut views take their icon
                // from the cache.
                if (v instanceof BubbleTextView && v.getTag() instanceof ShortcutInfo
                        && !ShortcutStore.isAllAppItem(v.getTag())) {
                    ((BubbleTextView) v).setIcon(((ShortcutInfo) v.getTag()).getIcon(cache));
                }
            }
        }
    }

    /**
     * Launches a shortcut, opens all apps, opens a folder, or hands the tap to a DIY theme layer,
     * depending on the view's tag.
     */
    @Override
    public void onClick(View v) {
        // Ignored while animating, in a modal state, or for a view no longer attached to a window.
        if (busy || isInModalMode || v.getWindowToken() == null) {
            return;
        }
        Object tag = v.getTag();
        // In edit mode, taps on items do nothing.
        if (isEditMode) {
            return;
        }
        if (ShortcutStore.isAllAppItem(tag)) {
            showAllApps();
        } else if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null) {
            // The zoom plays only when the start succeeded.
            if (startActivitySafely(((ShortcutInfo) tag).intent, tag)) {
                playLaunchAnimation(v);
            }
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (v instanceof com.zenlanor.cma.diytheme.DiyThemeLayer) {
            ((com.zenlanor.cma.diytheme.DiyThemeLayer) v).onClick(v);
        }
    }

    /** The icon zooms while its label is hidden; input waits until it is done. */
    private void playLaunchAnimation(View v) {
        // Scale runs from 1 to 1.2 and back to 1 over 250 ms. The same view serves as icon and
        // title view, so a BubbleTextView's own label is blanked during the zoom.
        CancelableTask task = CancelableTask.ofFloat(1f, 1.2f, 1f);
        task.setDuration(250);
        task.addListener(new LaunchAnimationListener(this, v, v));
        task.addUpdateListener(new ScaleFrame(v));
        task.start();
    }

    /**
     * Returns true only when startActivity did not throw; callers use that to decide on the launch
     * animation.
     */
    public boolean startActivitySafely(Intent intent, Object tag) {
        // NEW_TASK, so the app starts in its own task rather than on top of the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Every start with a result, including those made by the framework, passes through here.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Negative codes mean no result is wanted, so the wait flag is left alone.
        if (requestCode >= 0) {
            mWaitingForResult = true;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    boolean isWaitingForResult() {
        return mWaitingForResult;
    }

    /**
     * True while items are being bound, a theme is applying, or application resources are loading.
     */
    boolean isWorkspaceLocked() {
        return mWorkspaceBinding || mApplyingTheme || LauncherApplication.isLoadingResources();
    }

    /**
     * Starts dragging a placed item on long press, with the workspace as its source.
     */
    @Override
    public boolean onLongClick(View v) {
        if (busy || isInModalMode || dragController.isDragging()) {
            return false;
        }
        Object tag = v.getTag();
        // Placed items are dragged unless they are dockbar items that refuse to be dragged.
        if (tag instanceof PlacedItemInfo && !(v instanceof DockbarItem && !((DockbarItem) v).isDraggable())) {
            dragController.startDrag(v, tag, null, workspace);
            return true;
        }
        return false;
    }

    /** A long press in all apps: the app is dragged over the desktop, to a cell, "to home" or "hide". */
    public boolean startAllAppsDrag(View v, ItemInfo app) {
        // Same input gate as onLongClick.
        if (busy || isInModalMode || dragController.isDragging()) {
            return false;
        }
        // A fresh item is dragged, carrying the entry's title and intent; its type marks it as
        // coming from all apps.
        AppInfo info = new AppInfo();
        info.type = AppInfo.TYPE_ALL_APPS;
        info.title = app.title;
        info.intent = app.intent;
        dragController.startDrag(v, info, null, workspace);
        // The bar switches to its all-apps targets and all apps closes without animation, leaving
        // the desktop under the finger.
        dropTargetBar.showForAllApps();
        animateToWorkspace(false);
        return true;
    }

    /** An app dragged from all apps (the all-apps button has no intent). */
    static boolean isAllAppsDrag(Object info) {
        // The all-apps button also passes isAllAppItem; its null intent is what tells it apart.
        return ShortcutStore.isAllAppItem(info) && ((AppInfo) info).intent != null;
    }

    /**
     * A drag ended over the desktop: the item takes the free cell under the finger, if any; an app
     * dropped on a folder icon goes into that folder. An app from all apps or a folder gets a new
     * icon there, or a free cell when that one is taken.
     */
    void dropOnWorkspace(DragObject d) {
        // Only placed items that still have a view are handled; anything else ends the drop with
        // no change.
        if (!(d.dragInfo instanceof PlacedItemInfo) || d.originalView == null) {
            return;
        }
        PlacedItemInfo item = (PlacedItemInfo) d.dragInfo;
        int[] loc = new int[2];
        CellLayout target;
        long container;
        int screen;
        // loc first holds the hotseat's offset. A drop at or below the hotseat's top goes to the
        // hotseat when it is shown.
        dragLayer.getLocationInDragLayer(hotseat, loc);
        if (d.y >= loc[1] && hotseat.getVisibility() == View.VISIBLE) {
            target = hotseat.getLayout();
            container = PlacedItemInfo.CONTAINER_HOTSEAT;
        } else {
            target = workspace.getPage(workspace.getCurrentPage());
            container = PlacedItemInfo.CONTAINER_DESKTOP;
            // For a page, loc is replaced by that page's offset.
            dragLayer.getLocationInDragLayer(target, loc);
        }
        // A layout that has not been laid out yet (width 0) takes no drop, which also keeps the
        // division below from dividing by zero.
        if (target == null || target.getWidth() == 0) {
            return;
        }
        // Finger position to cell: the offset times the cell count over the size, truncated. For
        // example, 620 px into a 1000 px wide layout of 4 columns gives 620*4/1000 = 2.
        int x = (d.x - loc[0]) * target.getCountX() / target.getWidth();
        // The height is floored at 1, so the division cannot fail.
        int y = (d.y - loc[1]) * target.getCountY() / Math.max(target.getHeight(), 1);
        // In the hotseat, the column index also becomes the item's screen value.
        screen = container == PlacedItemInfo.CONTAINER_HOTSEAT ? x : workspace.getCurrentPage();
        View view = d.originalView;
        // Items already on the desktop or hotseat are moved with their existing view; anything
        // else, such as folder contents or an all-apps drag, gets a new placement.
        boolean onDesktop = item.container == PlacedItemInfo.CONTAINER_DESKTOP || item.container == PlacedItemInfo.CONTAINER_HOTSEAT;
        // An all-apps drag has its type switched to a plain app before it is placed.
        if (isAllAppsDrag(item)) {
            ((AppInfo) item).type = AppInfo.TYPE_APP;
        }
        // The view already in the target cell, if any, decides between a folder drop and a
        // placement.
        View under = target.getChildrenLayout().getChildAtCell(x, y);
        // An app dropped on a folder icon joins that folder; the all-apps button is not put into
        // folders.
        if (under instanceof FolderIcon && item instanceof AppInfo && !ShortcutStore.isAllAppItem(item)) {
            FolderInfo folder = ((FolderIcon) under).info;
            // Dropping an app onto the folder it is already in changes nothing.
            if (item.container != folder.id) {
                // Its desktop view is removed, since the folder shows the app from its contents.
                if (onDesktop) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Takes the app out of any previous folder before it joins this one.
                removeFromFolder(item);
                item.container = folder.id;
                item.screen = 0;
                // Appended at the end, with cellX as the position in the folder. For example, an
                // app joining a folder of three gets cellX 3.
                item.cellX = folder.contents.size();
                item.cellY = 0;
                folder.contents.add((AppInfo) item);
                LauncherModel.updateItemInDatabase(this, item);
                refreshFolder(folder);
            }
            return;
        }
        // From a folder or all apps: a taken cell or one outside the grid sends the item to the
        // first free cell from the current page on.
        if (!onDesktop) {
            removeFromFolder(item);
            if (under != null || x < 0 || y < 0 || x >= target.getCountX() || y >= target.getCountY()) {
                addToFreeCell(item);
            } else {
                placeItem(item, container, screen, x, y);
            }
            return;
        }
        // The view leaves its old parent first. If the new cell is refused, the view is added back
        // to that parent and the saved position stays as it was.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (target.addViewToCellLayout(view, x, y, item.spanX, item.spanY)) {
            item.container = container;
            item.screen = screen;
            item.cellX = x;
            item.cellY = y;
            LauncherModel.updateItemInDatabase(this, item);
        } else if (parent != null) {
            parent.addView(view);
        }
    }

    /** Takes the app out of its folder, if it is in one. */
    private void removeFromFolder(PlacedItemInfo app) {
        // Acts only when the container id maps to a folder in sItemsById and the app is found in
        // that folder's contents.
        PlacedItemInfo folder = sItemsById.get(app.container);
        if (folder instanceof FolderInfo && ((FolderInfo) folder).contents.remove(app)) {
            refreshFolder((FolderInfo) folder);
        }
    }

    /** The folder's page shows its apps again and its icon's preview is refreshed ($35). */
    private void refreshFolder(FolderInfo folder) {
        // The folder page rebinds at once; the icon preview redraw is posted to run later on the
        // main thread.
        FolderIcon icon = (FolderIcon) workspace.findViewForItem(folder);
        if (icon != null) {
            icon.folder.bind();
            mainHandler.post(new RefreshFolderIcon(this, icon));
        }
    }

    /** Takes an item off the desktop (or out of its folder) and the database; a widget's id is freed. */
    void removeItem(PlacedItemInfo item, View view) {
        // The view is removed and detached only when it is attached to a parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            detach(view);
        }
        removeFromFolder(item);
        LauncherModel.deleteItemFromDatabase(this, item);
        if (item.itemType == ItemInfo.ITEM_TYPE_WIDGET && item.appWidgetId != -1) {
            // A system widget's id is freed on a separate thread.
            new DeleteWidgetIdThread(this, "deleteAppWidgetId", item.appWidgetId).start();
        }
    }

    /** Puts the item on the first free span from the current page on, saves and shows it. */
    private boolean addToFreeCell(PlacedItemInfo item) {
        // cell receives the page, then x, then y from findFreeCell.
        int[] cell = new int[3];
        if (!findFreeCell(workspace.getCurrentPage(), item.spanX, item.spanY, cell)) {
            // A full desktop shows a toast and adds nothing.
            Toast.makeText(this, R.string.choose_apps_tip_no_space, Toast.LENGTH_SHORT).show();
            return false;
        }
        placeItem(item, PlacedItemInfo.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
        // The desktop moves to the page the item landed on.
        workspace.snapToPage(item.screen);
        return true;
    }

    /** Saves the item in the given cell and shows it there. */
    private void placeItem(PlacedItemInfo item, long container, int screen, int x, int y) {
        // The position is saved before binding. Binding goes through bindItems, so the item gets
        // the same view creation and new-page handling as loaded items.
        item.container = container;
        item.screen = screen;
        item.cellX = x;
        item.cellY = y;
        LauncherModel.updateItemInDatabase(this, item);
        ArrayList<PlacedItemInfo> list = new ArrayList<PlacedItemInfo>();
        list.add(item);
        bindItems(list, 0, 1);
    }

    /**
     * Tries each page index once, starting at fromPage and wrapping. For example, with 5 screens
     * and fromPage 3 the order is 3, 4, 0, 1, 2. A missing page just past the last one counts as
     * free at cell (0,0), which makes a new page; other missing pages are skipped.
     */
    private boolean findFreeCell(int fromPage, int spanX, int spanY, int[] out) {
        int[] xy = new int[2];
        for (int i = 0; i < LauncherModel.MAX_SCREENS; i++) {
            int page = (fromPage + i) % LauncherModel.MAX_SCREENS;
            CellLayout layout = workspace.getPage(page);
            if (layout == null) {
                if (page == workspace.getPageCount() && page < LauncherModel.MAX_SCREENS) {
                    out[0] = page;
                    out[1] = 0;
                    out[2] = 0;
                    return true;
                }
                continue;
            }
            // The page's own vacancy search fills xy with the cell it found.
            if (layout.findVacantCell(xy, spanX, spanY)) {
                out[0] = page;
                out[1] = xy[0];
                out[2] = xy[1];
                return true;
            }
        }
        return false;
    }

    /** An app dragged from all apps becomes a desktop icon. */
    void addAppToDesktop(AppInfo app) {
        // The all-apps type is dropped before the item is placed.
        app.type = AppInfo.TYPE_APP;
        addToFreeCell(app);
    }

    /** Moves an app out of its folder onto the desktop. */
    void moveToDesktop(AppInfo app) {
        // Leaves the folder first, so the folder no longer lists it once it has a desktop cell.
        removeFromFolder(app);
        addToFreeCell(app);
    }

    /** Puts the app among the hidden apps: it leaves all apps. */
    void hideApp(ItemInfo app) {
        // The component's flattened name is added to the stored set, and the set is written back.
        Set<String> hidden = AppPrefs.getInstance().getHiddenApps();
        hidden.add(app.getComponent().flattenToString());
        AppPrefs.getInstance().setHiddenApps(hidden);
        // The cached app list is reset before the open panel's pages are rebuilt.
        AppsCustomizePagedView.reset();
        if (appsPagedView != null) {
            appsPagedView.refreshPages();
        }
    }

    /**
     * The folder starts empty under the default name.
     */
    public void addFolder() {
        FolderInfo folder = new FolderInfo();
        folder.title = getString(R.string.folder_name);
        // Only when a cell was found is the new icon's preview refreshed and the menu panel
        // closed. The view lookup works because placeItem has already bound it.
        if (addToFreeCell(folder)) {
            mainHandler.post(new RefreshFolderIcon(this, (FolderIcon) workspace.findViewForItem(folder)));
            if (mMenuPanel != null) {
                mMenuPanel.hide(true, 150L);
            }
        }
    }

    /** Adds a built-in widget (a BaseWidgetInfo subclass, by class name) to a free cell. */
    public void addWidgetFromProvider(String className, View v) {
        // The class is instantiated here only to read its spans; createItemView makes its own
        // instance when binding.
        try {
            BaseWidgetInfo info = (BaseWidgetInfo) Class.forName(className).newInstance();
            PlacedItemInfo item = new PlacedItemInfo();
            item.itemType = ItemInfo.ITEM_TYPE_BUILTIN_WIDGET;
            item.widgetClass = className;
            item.spanX = info.getSpanX();
            item.spanY = info.getSpanY();
            addToFreeCell(item);
        } catch (Exception e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Adds an icon for one of the launcher's own activities. */
    public void addComponentShortcut(ComponentName name, View v) {
        // The label comes from the activity's manifest entry; if it cannot be read, the short
        // class name is used.
        AppInfo info = new AppInfo();
        info.intent = ShortcutInfo.makeLaunchIntent(name);
        try {
            info.title = getPackageManager().getActivityInfo(name, 0).loadLabel(getPackageManager());
        } catch (Exception e) {
            info.title = name.getShortClassName();
        }
        addToFreeCell(info);
    }

    /**
     * The id is allocated before the picker opens. onActivityResult then either places it or frees
     * it.
     */
    public void pickAppWidget() {
        mPendingWidgetId = appWidgetHost.allocateAppWidgetId();
        Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingWidgetId);
        startActivityForResultSafely(pick, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Two steps: first pick an app that makes shortcuts, then, in onActivityResult, start it to
     * create one.
     */
    public void pickShortcut() {
        Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        startActivityForResultSafely(pick, REQUEST_PICK_SHORTCUT);
    }

    /**
     * The wait flag set by startActivityForResult is cleared again when no activity takes the
     * intent.
     */
    private void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mWaitingForResult = false;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Results of the widget, shortcut and wallpaper requests arrive here, and the wait flag ends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWaitingForResult = false;
        // A cancelled or empty result for a widget request frees the pending id, so it does not
        // stay allocated.
        if (resultCode != RESULT_OK || data == null) {
            if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_BIND_APPWIDGET)
                    && mPendingWidgetId != -1) {
                new DeleteWidgetIdThread(this, "deleteAppWidgetId", mPendingWidgetId).start();
                mPendingWidgetId = -1;
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_APPWIDGET:
            case REQUEST_BIND_APPWIDGET:
                // The returned id is used first, with the pending one as the fallback when the
                // extra is missing.
                addAppWidget(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingWidgetId));
                break;
            case REQUEST_PICK_SHORTCUT:
                // The picked intent is started as the second step of the shortcut request.
                startActivityForResultSafely(data, REQUEST_CREATE_SHORTCUT);
                break;
            case REQUEST_CREATE_SHORTCUT:
                // Only the shortcut's intent and name are read from the result.
                Intent target = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (target != null) {
                    ShortcutInfoItem info = new ShortcutInfoItem();
                    info.intent = target;
                    info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                    addToFreeCell(info);
                }
                break;
            default:
                // Any other code is treated as a wallpaper result for the folder layer.
                if (folderRootLayout != null) {
                    folderRootLayout.setWallpaper(data);
                }
                break;
        }
    }

    /**
     * Places a picked system widget, with its span in cells sized to the provider's minimum size.
     */
    private void addAppWidget(int appWidgetId) {
        mPendingWidgetId = -1;
        AppWidgetProviderInfo pi = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (pi == null) {
            return;
        }
        PlacedItemInfo item = new PlacedItemInfo();
        item.itemType = ItemInfo.ITEM_TYPE_WIDGET;
        item.appWidgetId = appWidgetId;
        item.widgetClass = pi.provider.flattenToString();
        // Cell size is the workspace size over the grid. If COLUMNS were 4 on a 1080 px width, cw
        // would be 270, and a minWidth of 300 would give (300+269)/270 = 2 columns. This is
        // ceiling division, clamped to 1..COLUMNS.
        int cw = Math.max(workspace.getWidth() / LauncherModel.COLUMNS, 1);
        int ch = Math.max(workspace.getHeight() / LauncherModel.ROWS, 1);
        item.spanX = Math.max(1, Math.min(LauncherModel.COLUMNS, (pi.minWidth + cw - 1) / cw));
        item.spanY = Math.max(1, Math.min(LauncherModel.ROWS, (pi.minHeight + ch - 1) / ch));
        // When no cell is free, the allocated id is freed.
        if (!addToFreeCell(item)) {
            new DeleteWidgetIdThread(this, "deleteAppWidgetId", appWidgetId).start();
        }
    }

    /** Opens the app chooser from the menu panel; anchor is the menu entry to highlight again. */
    public void showChooseApps(View anchor) {
        // Menu-key toggling is turned off when the chooser opens.
        setMenuKeyFlag(false);
        ArrayList<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
        for (Object o : AllAppsList.getAll()) {
            // Every entry in the all-apps list is offered.
            apps.add(new AppInfo((ApplicationEntry) o));
        }
        mChooseApps = new ChooseAppsDialog(this, apps, new ChooseAppsListener(this, anchor));
        mChooseApps.show();
    }

    /** Background thread: saves the chosen apps in free cells, then shows them. */
    void addChosenApps(ArrayList<ShortcutInfo> apps) {
        // Nothing is saved or shown for an empty or null choice.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        // One occupancy snapshot for all screens, indexed by screen, then x, then y. Each
        // placement marks its cell, so later apps in the batch do not take it.
        boolean[][][] occupied = LauncherModel.occupiedCells(this);
        int from = workspace.getCurrentPage();
        ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
        int firstPage = -1;
        for (ShortcutInfo app : apps) {
            boolean placed = false;
            for (int i = 0; i < LauncherModel.MAX_SCREENS && !placed; i++) {
                // Pages in wrap order from the current one; within a page, rows from top to bottom
                // and each row from left to right.
                int s = (from + i) % LauncherModel.MAX_SCREENS;
                for (int y = 0; y < LauncherModel.ROWS && !placed; y++) {
                    for (int x = 0; x < LauncherModel.COLUMNS && !placed; x++) {
                        if (!occupied[s][x][y]) {
                            occupied[s][x][y] = true;
                            app.container = PlacedItemInfo.CONTAINER_DESKTOP;
                            app.screen = s;
                            app.cellX = x;
                            app.cellY = y;
                            placed = true;
                        }
                    }
                }
            }
            // The first app that finds no cell ends the batch, and the rest are not added.
            if (!placed) {
                break;
            }
            LauncherModel.addItemToDatabase(this, app);
            added.add(app);
            if (firstPage == -1) {
                firstPage = app.screen;
            }
        }
        if (added.isEmpty()) {
            mainHandler.post(new NoSpaceToast(this));
            return;
        }
        // For example, with 5 apps chosen and 3 placed, the partial toast gets 3 and 5.
        if (added.size() < apps.size()) {
            mainHandler.post(new PartlyAddedToast(this, added.size(), apps.size()));
        }
        // Binding and the page snap go through mainHandler, because views are touched only on the
        // UI thread.
        mainHandler.post(new BindAddedItems(this, added));
        mainHandler.post(new SnapToPage(this, firstPage));
    }

    /**
     * Shows the hotseat again once the chooser is gone.
     */
    void onChooseAppsDismissed() {
        mChooseApps = null;
        if (hotseat != null) {
            hotseat.setVisibility(View.VISIBLE);
        }
    }

    void setMenuKeyFlag(boolean enabled) {
        mMenuKeyEnabled = enabled;
    }

    /** Edit mode: pages framed, the "+" page at the end, the menu panel open. */
    public void enterEditMode() {
        // If already in edit mode, the panel is only shown again.
        if (isEditMode) {
            showMenuPanel();
            return;
        }
        isEditMode = true;
        CellLayout.ensureAddCellAtEnd(workspace);
        workspace.invalidate();
        // Each page redraws to show its edit frame.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            workspace.getChildAt(i).invalidate();
        }
        showMenuPanel();
    }

    /**
     * Removes the add page, redraws the pages without frames and closes the menu panel.
     */
    public void exitEditMode() {
        if (!isEditMode) {
            return;
        }
        isEditMode = false;
        // Counts down, so removing the add page does not shift the indexes still to visit.
        for (int i = workspace.getChildCount() - 1; i >= 0; i--) {
            if (workspace.getChildAt(i) instanceof AddCellLayout) {
                workspace.removeViewAt(i);
            } else {
                workspace.getChildAt(i).invalidate();
            }
        }
        // If the add page was the current page, the desktop snaps to the last real page.
        if (workspace.getCurrentPage() >= workspace.getPageCount()) {
            workspace.snapToPage(workspace.getPageCount() - 1);
        }
        if (mMenuPanel != null) {
            mMenuPanel.hide(true, 150L);
        }
    }

    /**
     * The panel is inflated once and kept in the drag layer.
     */
    void showMenuPanel() {
        if (mMenuPanel == null) {
            mMenuPanel = (ShortcutMenu) LayoutInflater.from(this).inflate(R.layout.shortcut_menu, dragLayer, false);
            dragLayer.addView(mMenuPanel);
        }
        mMenuPanel.show();
    }

    /** Menu panel entry: the desktop settings. */
    public void openDesktopSettings() {
        startActivitySafely(new Intent(this, DesktopSettings.class), null);
    }

    /** Menu panel entry: the theme store. */
    public void openThemeStore() {
        startActivitySafely(new Intent(this, com.zenlanor.elegant.ThemeWallpaperActivity.class), null);
    }

    /**
     * The menu key toggles edit mode unless the chooser has turned it off.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mMenuKeyEnabled) {
            if (isEditMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back closes the topmost thing, in this order: drag, popups, hidden-apps view, folder, all
     * apps, edit mode, screen manager. With nothing open and this launcher not the default, the
     * back dialog shows once per instance.
     */
    @Override
    public void onBackPressed() {
        if (dragController.isDragging()) {
            dragController.endDrag();
        } else if (hasVisiblePopup()) {
            dismissPopups();
        } else if (privacyView != null && privacyView.getVisibility() == View.VISIBLE) {
            hidePrivacyView();
        } else if (folderRootLayout != null && folderRootLayout.isOpen) {
            folderRootLayout.close(true);
        } else if (isAppsCustomizeVisible()) {
            animateToWorkspace(true);
        } else if (isEditMode) {
            exitEditMode();
        } else if (ScreenManagerController.screenManagerShown) {
            mScreenManager.back();
        } else if (!mBackDialogShown && !AppUtils.isDefaultLauncher(this)) {
            mBackDialogShown = true;
            showBackDialog();
        }
    }

    public boolean isAppsCustomizeVisible() {
        return appsCustomizeHost != null && appsCustomizeHost.getVisibility() == View.VISIBLE;
    }

    /**
     * The all-apps pane is inflated once and starts hidden.
     */
    private void ensureAppsCustomize() {
        if (appsCustomizeHost == null) {
            appsCustomizeHost = (AppsCustomizeHost) LayoutInflater.from(this)
                    .inflate(R.layout.apps_customize_pane, dragLayer, false);
            appsCustomizeHost.setVisibility(View.GONE);
            // Index 1 places the pane above the drag layer's first child and below every view
            // added after it.
            dragLayer.addView(appsCustomizeHost, 1);
            appsPagedView = appsCustomizeHost.getAppsPanel();
        }
    }

    /** Opens all apps over the desktop. */
    public void showAllApps() {
        // Each open starts at full opacity and scale, whatever the last close left.
        ensureAppsCustomize();
        dismissPopups();
        appsCustomizeHost.setVisibility(View.VISIBLE);
        // The last return to the desktop faded and zoomed it (AllAppsCloseScale, AllAppsCloseFade).
        appsCustomizeHost.setAlpha(1f);
        appsCustomizeHost.setScaleX(1f);
        appsCustomizeHost.setScaleY(1f);
        // Clearing the list before showRecommendItems removes the dot.
        mRecommendItems = null;
        showRecommendItems();
        // The hotseat is hidden only when the animation ends; AllAppsShown then hands input to the
        // panel.
        CancelableTask task = CancelableTask.ofFloat(0f, 1f);
        task.setDuration(300);
        task.addListener(new HideHotseatOnEnd(this));
        task.addListener(new AllAppsShown(this));
        appsCustomizeHost.showContent(task, false);
        task.start();
        // The desktop is hidden at once, under the opening panel.
        workspace.setVisibility(View.INVISIBLE);
    }

    /** Leaves all apps for the desktop, zooming and fading it out when animated. */
    void animateToWorkspace(boolean animated) {
        // Does nothing before all apps was first opened.
        if (appsCustomizeHost == null) {
            return;
        }
        // Without animation, the transition ends at once.
        if (!animated) {
            finishPendingTransition();
            return;
        }
        View host = appsCustomizeHost;
        int duration = 300;
        CancelableTask task = CancelableTask.ofFloat(0f, 1f);
        task.setDuration(duration);
        // Scale starts from the host's current values.
        task.addUpdateListener(new AllAppsCloseScale(this, host, host.getScaleX(), host.getScaleY()));
        task.addUpdateListener(new AllAppsCloseFade(this, host));
        task.addListener(new AllAppsCloseListener(this, duration, host, this, task));
        appsCustomizeHost.hideAppsContent(task, false);
        // Desktop and hotseat show at once, under the closing panel.
        workspace.setVisibility(View.VISIBLE);
        hotseat.setVisibility(View.VISIBLE);
        task.start();
    }

    /** Ends a pending all-apps transition at once. */
    void finishPendingTransition() {
        // Resets every property the open and close animations change, so the next open starts from
        // full size and opacity.
        if (appsCustomizeHost != null) {
            appsCustomizeHost.setVisibility(View.GONE);
            appsCustomizeHost.setScaleX(1f);
            appsCustomizeHost.setScaleY(1f);
            appsCustomizeHost.setAlpha(1f);
        }
        workspace.setAlpha(1f);
        workspace.setVisibility(View.VISIBLE);
        hotseat.setVisibility(View.VISIBLE);
        releaseBlurBackground();
    }

    /** After an overlay: the desktop settles on a whole page again. */
    void checkDragScroll(View v) {
        // Only when the workspace is not mid-scroll.
        if (v instanceof Workspace && !((Workspace) v).isPageMoving) {
            ((Workspace) v).snapToPage(((Workspace) v).getCurrentPage());
        }
    }

    /** A folder closed (the one caller): the desktop shows again without blur. */
    public void showOverlay() {
        // The desktop shows again without the blurred background.
        releaseBlurBackground();
    }

    public void fadeOutOverlay() {
        releaseBlurBackground();
    }

    void releaseBlurBackground() {
        if (dragLayer != null) {
            dragLayer.setBackground(null);
        }
    }

    /**
     * A guide counts as visible while mPopupPanel is set; each popup window counts only while it
     * is showing.
     */
    public boolean hasVisiblePopup() {
        return mPopupPanel != null || isShowing(mRatePopup) || isShowing(mPromptPopup) || isShowing(cleanerPopup);
    }

    private static boolean isShowing(PopupWindow p) {
        return p != null && p.isShowing();
    }

    /**
     * Closes the three popup windows and the guide, then hides the dim overlay.
     */
    void dismissPopups() {
        if (isShowing(mRatePopup)) {
            mRatePopup.dismiss();
        }
        if (isShowing(mPromptPopup)) {
            mPromptPopup.dismiss();
        }
        if (isShowing(cleanerPopup)) {
            cleanerPopup.dismiss();
        }
        if (mPopupPanel != null) {
            // The field is cleared before hide, so ClingTouch and hasVisiblePopup already see the
            // guide as gone.
            Cling c = mPopupPanel;
            mPopupPanel = null;
            c.hide();
            dragLayer.removeView(c.getView());
        }
        overlayView.setVisibility(View.GONE);
    }

    /** Shows a guide over everything; a tap on its close area (or back) removes it. */
    public void showPopupPanel(Cling cling) {
        // Any earlier popup or guide closes first, so only one guide is up at a time.
        dismissPopups();
        mPopupPanel = cling;
        cling.getView().setOnTouchListener(new ClingTouch(this, cling));
        dragLayer.addView(cling.getView());
        cling.show();
    }

    /** Two-finger spread in all apps: the hidden apps open behind their PIN. */
    public boolean showAppList(boolean showCover) {
        // Refused while animating or in a modal state.
        if (isInModalMode || busy) {
            return false;
        }
        // The view is inflated once, kept in the drag layer, and reports back through this
        // activity's PrivacyCallback methods.
        if (privacyView == null) {
            privacyView = (PrivacyView) LayoutInflater.from(this).inflate(R.layout.privacy_view, dragLayer, false);
            dragLayer.addView(privacyView);
            privacyView.setPrivacyCallback(this);
        }
        isShowingCover = showCover;
        privacyView.setCoverView(showCover);
        privacyView.setMode(privacyView.modeVerifyPassword); // with no PIN stored yet, it asks for one
        CancelableTask task = CancelableTask.ofFloat(0f, 1f);
        task.setDuration(300);
        task.addListener(new PrivacyViewShowListener(this));
        task.start();
        return true;
    }

    /**
     * Does nothing when the view was never created.
     */
    void hidePrivacyView() {
        if (privacyView == null) {
            return;
        }
        CancelableTask task = CancelableTask.ofFloat(1f, 0f);
        task.setDuration(300);
        task.addListener(new PrivacyViewHideListener(this));
        task.start();
    }

    /**
     * The folder layer is inflated once and reused for every folder.
     */
    private void openFolder(FolderIcon icon) {
        if (folderRootLayout == null) {
            folderRootLayout = (FolderRootLayout) LayoutInflater.from(this).inflate(R.layout.folder_root, dragLayer, false);
            // under the drop-target bar, which a drag out of the folder needs in sight
            dragLayer.addView(folderRootLayout, dragLayer.indexOfChild(dropTargetBar));
        }
        folderRootLayout.open(icon.folder);
    }

    /** After a folder changed: its icon preview is drawn again. */
    static void refreshFolderIcon(FolderIcon icon) {
        if (icon != null) {
            icon.refresh();
        }
    }

    public void showWave() {
        waveView.setVisibility(View.VISIBLE);
    }

    public void hideWave() {
        waveView.setVisibility(View.GONE);
    }

    /** Makes the system wallpaper show behind the desktop. */
    public void ensureWallpaper() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    void clearWallpaperViews() {
        hideWave();
        ensureWallpaper();
    }

    /** Progress of a theme (3) or icon-pack (5) apply; Activity's two-argument form lands here. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only ids 3 and 5 get the progress dialog; other ids go to Activity.
        if (id == 3 || id == 5) {
            ProgressDialog d = new ProgressDialog(this);
            d.setMessage(getString(id == 3 ? R.string.theme_applying : R.string.icon_pack_applying));
            d.setIndeterminate(true);
            // Back cannot close it while the apply runs.
            d.setCancelable(false);
            return d;
        }
        return super.onCreateDialog(id);
    }

    /** Applies a theme package: dialog 3 while the icons reload. */
    public void applyTheme(ThemeSource source, String wallpaperName, boolean applyLiveWallpaper) {
        // Only a package theme records a name for the rating popup; other sources clear it.
        mLastPackage = source instanceof com.zenlanor.cma.theme.PackageThemeSource
                ? ((com.zenlanor.cma.theme.PackageThemeSource) source).getThemeName() : null;
        new ApplyThemeSourceTask(this, (LauncherApplication) getApplication(), false, applyLiveWallpaper, source,
                wallpaperName).execute(new ThemeSource[] { source });
    }

    /** Applies an icon pack, or resets the icons when pkg is empty: dialog 5 meanwhile. */
    public void applyIconPack(String pkg, String cls, String extra1, String extra2) {
        // All other arguments are passed through to the task unchanged.
        new ApplyIconPackTask(this, (LauncherApplication) getApplication(), pkg, cls, extra1, extra2)
                .execute(new ThemeSource[0]);
    }

    void applyDefaultTheme() {
        applyTheme(ThemeSource.DEFAULT, null, true);
    }

    /**
     * Locks the workspace and closes popups for the length of the apply.
     */
    void onThemeApplyStart() {
        mApplyingTheme = true;
        dismissPopups();
    }

    /**
     * Releases the workspace lock that onThemeApplyStart took.
     */
    void onThemeApplyEnd() {
        mApplyingTheme = false;
    }

    /** The icons were set by ApplyIcons, posted before this. */
    void finishThemeApply() {
        // Redraws the desktop and hotseat so the new icons show.
        workspace.invalidate();
        hotseat.invalidate();
    }

    /** After an apply: the rating popup is offered a moment later. */
    void onThemeApplied() {
        // Posted one second after the apply.
        mainHandler.postDelayed(new ThemeAppliedFollowUp(this), 1000);
    }

    /** Worker thread: every bound item takes its icon from the reloaded cache. */
    void applyIconRequest(ThemeApplyTask task, IconRequest request, String wallpaperName, boolean applyLiveWallpaper) {
        // A null result counts as a success; only an explicit failure takes this branch.
        if (task.getResult() != null && !task.getResult().success) {
            // the theme could not be opened: nothing to rate, the failure toast instead; the
            // store's records go back to the theme still applied
            mLastPackage = null;
            com.zenlanor.elegant.AppLauncherHelper.syncThemes(this,
                    com.zenlanor.elegant.data.ThemeDataStore.queryThemes(this, null, null));
            mainHandler.post(new ThemeApplyFailToast(this));
            return;
        }
        if (workspace == null) {
            return;
        }
        // The views are collected here, and their icons are set in ApplyIcons, which is posted
        // through the task.
        ArrayList<View> views = new ArrayList<View>();
        for (CellLayoutChildren c : workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                views.add(c.getChildAt(i));
            }
        }
        task.post(new ApplyIcons(views, task, request));
        if (appsCustomizeHost != null) {
            appsCustomizeHost.loadIcon(task, request);
        }
        com.zenlanor.cma.theme.ThemeResources res = com.zenlanor.cma.theme.ThemeManager.getThemeResources();
        // A wallpaper is set only when a name was given and the current theme has that bitmap.
        Bitmap wallpaper = wallpaperName != null && res != null ? res.getBitmap(wallpaperName) : null;
        if (wallpaper != null) {
            try {
                android.app.WallpaperManager.getInstance(this).setBitmap(wallpaper);
            } catch (IOException e) {
                // A failed wallpaper write shows the same failure toast.
                mainHandler.post(new ThemeApplyFailToast(this));
            }
        }
    }

    /**
     * Only dockbar items and bubble text views take the new icons; other children, such as
     * widgets, are passed over.
     */
    private static final class ApplyIcons implements Runnable {
        final ArrayList<View> views;
        final ThemeApplyTask task;
        final IconRequest request;

        ApplyIcons(ArrayList<View> views, ThemeApplyTask task, IconRequest request) {
            this.views = views;
            this.task = task;
            this.request = request;
        }

        @Override
        public void run() {
            for (View v : views) {
                if (v instanceof DockbarItem) {
                    ((DockbarItem) v).applyIconInfo(task, request);
                } else if (v instanceof BubbleTextView) {
                    ((BubbleTextView) v).applyIconInfo(task, request);
                }
            }
        }
    }

    /** The rate-theme popup for the theme just applied. */
    void showRatePopup() {
        // Needs an attached window, since showAtLocation fails without a window token.
        if (TextUtils.isEmpty(mLastPackage) || dragLayer.getWindowToken() == null) {
            return;
        }
        View content = LayoutInflater.from(this).inflate(R.layout.theme_rate_popup, null);
        RatePopupClickListener listener = new RatePopupClickListener(this);
        content.findViewById(R.id.theme_close_iv).setOnClickListener(listener);
        content.findViewById(R.id.click_theme_grade).setOnClickListener(listener);
        mRatePopup = showPopup(content, android.view.Gravity.CENTER, 0);
    }

    /**
     * A focusable popup, full width and as tall as its content, at y pixels from the gravity edge.
     */
    private PopupWindow showPopup(View content, int gravity, int y) {
        PopupWindow p = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        p.showAtLocation(dragLayer, gravity, 0, y);
        return p;
    }

    /** Message popup (cleaner_popup) whose action button runs action; close runs close. */
    private View popupContent(CharSequence message, View.OnClickListener action, View.OnClickListener close) {
        View content = LayoutInflater.from(this).inflate(R.layout.cleaner_popup, null);
        ((TextView) content.findViewById(R.id.popup_message)).setText(message);
        content.findViewById(R.id.popup_action).setOnClickListener(action);
        content.findViewById(R.id.popup_close).setOnClickListener(close);
        return content;
    }

    void advanceRateCounter() {
        AppPrefs.getInstance().addRateCount(1);
    }

    /** The cleaner's result; its button offers the cleaner app. */
    public void showCleanerMessage(String freed) {
        // Any earlier result popup closes first; the new one sits above the navigation bar.
        hideCleanerMessage();
        if (dragLayer.getWindowToken() != null) {
            cleanerPopup = showPopup(popupContent(getString(R.string.cleaner_freed, freed),
                    new CleanerMessageClick(this), new CleanerPopupClose(this)), android.view.Gravity.BOTTOM, getNavigationBarHeight());
        }
    }

    public void hideCleanerMessage() {
        if (isShowing(cleanerPopup)) {
            cleanerPopup.dismiss();
        }
    }

    /** After some apps were removed: the popup that offers the cleaner app. */
    public void showUninstallPrompt() {
        // Shown only while the launcher has a window.
        if (dragLayer.getWindowToken() != null) {
            mPromptPopup = showPopup(popupContent(getString(R.string.uninstall_prompt),
                    new UninstallCleanerClick(this), new DismissPopupsClick(this)), android.view.Gravity.CENTER, 0);
        }
    }

    void promptSetDefault() {
        mainHandler.post(new SetDefaultPrompt(this));
    }

    /**
     * Returns early when another default dialog is up or the activity is finishing.
     */
    void showSetDefaultDialog() {
        if (mDefaultDialog != null || isFinishing()) {
            return;
        }
        DefaultLauncherDialog d = new DefaultLauncherDialog(this);
        d.setApplyListener(new SetDefaultApply(this));
        d.setCloseListener(new SetDefaultClose(this));
        d.setOnDismissListener(new SetDefaultDismiss(this));
        mDefaultDialog = d;
        // Marks that the set-default dialog has been shown in this instance.
        defaultDialogShown = true;
        d.show();
    }

    private void showRetryDialog() {
        if (mDefaultDialog != null || isFinishing()) {
            return;
        }
        DefaultLauncherRetryDialog d = new DefaultLauncherRetryDialog(this);
        d.setApplyListener(new RetryDialogApply(this));
        d.setLaterListener(new RetryDialogLater(this));
        d.setCloseListener(new RetryDialogClose(this));
        d.setOnDismissListener(new RetryDialogDismiss(this));
        mDefaultDialog = d;
        d.show();
    }

    private void showBackDialog() {
        if (mDefaultDialog != null || isFinishing()) {
            return;
        }
        DefaultLauncherBackDialog d = new DefaultLauncherBackDialog(this);
        d.setApplyListener(new BackDialogApply(this));
        d.setCloseListener(new BackDialogClose(this));
        d.setOnDismissListener(new BackDialogDismiss(this));
        mDefaultDialog = d;
        d.show();
    }

    /** Another home app is the default, so no chooser came: a popup offers to clear it. */
    private void showClearDefaultPopup() {
        // The same popup layout is used, with its action button relabeled.
        View content = popupContent(getString(R.string.clear_default_prompt), new ClearDefaultClick(this), new DismissPopupsClick(this));
        ((TextView) content.findViewById(R.id.popup_action)).setText(R.string.clear_default_button);
        mPromptPopup = showPopup(content, android.view.Gravity.CENTER, 0);
    }

    /** True when a home app other than this one is set as the default. */
    private boolean otherDefaultHome() {
        // The package "android" answers when no default home is set (the system chooser), so it
        // does not count as another home app.
        String pkg = AppUtils.getDefaultHomePackage(this);
        return pkg != null && !"android".equals(pkg) && !getPackageName().equals(pkg);
    }

    void onChooserOpened() {
        mChooserOpened = true;
    }

    /**
     * The field is cleared before dismiss, so a dismiss listener that calls back here finds
     * nothing left to close.
     */
    void onDefaultDialogClosed() {
        if (mDefaultDialog != null) {
            Dialog d = mDefaultDialog;
            mDefaultDialog = null;
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** Cleans memory once quietly when the cleaner widget is first bound, then may prompt. */
    void runFirstClean(com.zenlanor.cma.cleanmemory.CleanMemoryLayer layer) {
        mainHandler.post(new FirstClean(this, layer));
    }

    /** Recommended items arrived: the all-apps button shows a dot until all apps is opened. */
    private void showRecommendItems() {
        // Only the all-apps button in the hotseat is updated.
        boolean dot = mRecommendItems != null && !mRecommendItems.isEmpty();
        for (int i = 0; i < hotseat.getLayout().getChildrenLayout().getChildCount(); i++) {
            View v = hotseat.getLayout().getChildrenLayout().getChildAt(i);
            if (v instanceof BubbleTextView && ShortcutStore.isAllAppItem(v.getTag())) {
                TextView t = (TextView) v;
                // The top drawable is kept; the dot goes in the right slot, or that slot is
                // emptied.
                t.setCompoundDrawablesWithIntrinsicBounds(null, t.getCompoundDrawables()[1],
                        dot ? getResources().getDrawable(R.drawable.store_red_dot) : null, null);
            }
        }
    }

    /** The icon size setting changed: icons are drawn again at the new size. */
    private void onIconSizeChanged() {
        // The cache is marked stale, icons are reset, and every child that listens for settings is
        // told of the new size.
        LauncherApplication.getInstance().iconCache.markAllStale();
        reloadIconCache();
        for (CellLayoutChildren c : workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                if (c.getChildAt(i) instanceof com.zenlanor.cma.clauncher.settings.SettingsChangeListener) {
                    ((com.zenlanor.cma.clauncher.settings.SettingsChangeListener) c.getChildAt(i)).onIconSizeChanged();
                }
            }
        }
    }

    // ---------------------------------------------------------------- hidden apps (PrivacyCallback)

    @Override
    public void onFinish() {
        // The hidden-apps view finished, so it animates away.
        hidePrivacyView();
    }

    @Override
    public boolean onPasswordVerified() {
        return false;
    }

    /** A tap in the hidden-apps list starts the app. */
    @Override
    public void onAppSelected(ShortcutInfo info) {
        // Apps without an intent are ignored.
        if (info.intent != null) {
            startActivitySafely(info.intent, info);
        }
    }

    /** The ticked apps of the hidden-apps list are the hidden ones; all apps shows the others. */
    @Override
    public void onAppListChanged(ArrayList<ShortcutInfo> visible, ArrayList<ShortcutInfo> hidden) {
        // Only the hidden list is saved; the open pages are then rebuilt.
        saveHiddenApps(hidden);
        if (appsPagedView != null) {
            appsPagedView.refreshPages();
        }
    }

    /** Saves the given apps as the hidden ones, by component. */
    public static void saveHiddenApps(ArrayList<ShortcutInfo> hidden) {
        // Replaces the whole stored set; items without a component are left out.
        Set<String> set = new HashSet<String>();
        for (ShortcutInfo info : hidden) {
            if (info.getComponent() != null) {
                set.add(info.getComponent().flattenToString());
            }
        }
        AppPrefs.getInstance().setHiddenApps(set);
    }

    /** End of the all-apps opening: the panel takes input; the hide-apps guide shows once. */
    private static final class AllAppsShown extends com.zenlanor.cma.ViewAnimationListenerAdapter {
        /**
         * Listener added in showAllApps; it runs when the opening animation ends.
         */
        private final Launcher launcher;

        AllAppsShown(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onAnimationEnd(com.zenlanor.cma.ViewAnimation animation) {
            launcher.appsCustomizeHost.hideAppsContent((com.zenlanor.cma.TransitionInfo) animation, false);
            launcher.appsCustomizeHost.restoreContent();
            // The flag is set before the guide shows, so the guide appears once.
            if (!AppPrefs.getInstance().isHideAppsGuideShown()) {
                AppPrefs.getInstance().markHideAppsGuideShown();
                launcher.showPopupPanel(new com.zenlanor.cma.cling.HideAppsGuide(launcher));
            }
        }
    }

    /** A guide takes every touch outside its hit area; a tap in its close area closes it. */
    private static final class ClingTouch implements View.OnTouchListener {
        /**
         * Installed on each guide view by showPopupPanel.
         */
        private final Launcher launcher;
        private final Cling cling;

        ClingTouch(Launcher launcher, Cling cling) {
            this.launcher = launcher;
            this.cling = cling;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent ev) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            // Inside the hit area, the touch passes through to the views below.
            if (cling.getHitRect() != null && cling.getHitRect().contains(x, y)) {
                return false;
            }
            android.graphics.Rect close = cling.getCloseRect();
            // Closes only on a finger lift, and only while this guide is still the open one. With
            // no close rect, any lift outside the hit area closes it.
            if (ev.getActionMasked() == android.view.MotionEvent.ACTION_UP && launcher.mPopupPanel == cling
                    && (close == null || close.contains(x, y))) {
                launcher.dismissPopups();
            }
            // Every other touch is consumed.
            return true;
        }
    }

    /**
     * Runs on the main looper; any code other than the two launcher messages is ignored.
     */
    private static final class MainHandler extends Handler {
        private final Launcher launcher;

        MainHandler(Launcher launcher) {
            super(Looper.getMainLooper());
            this.launcher = launcher;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECOMMEND) {
                launcher.showRecommendItems();
            } else if (msg.what == MSG_ICON_SIZE) {
                launcher.onIconSizeChanged();
            }
        }
    }

    /**
     * Applies the animated value to both axes of the view.
     */
    private static final class ScaleFrame implements CancelableTask.AnimationFrameListener {
        private final View view;

        ScaleFrame(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(float value, float deltaValue) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

    /** An app was installed or removed: the desktop follows. */
    private static final class PackageReceiver extends BroadcastReceiver {
        /**
         * Registered in onCreate for package added and removed.
         */
        private final Launcher launcher;

        PackageReceiver(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            // An app update sends removed and added with EXTRA_REPLACING set; those broadcasts are
            // ignored.
            if (pkg == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // Only a removal deletes the package's items and cached icons. Both actions reload
                // the desktop and schedule an all-apps page reset.
                LauncherModel.deletePackage(launcher, pkg);
                LauncherApplication.getInstance().iconCache.remove(pkg);
            }
            launcher.mainHandler.post(new ReloadDesktop(launcher));
            if (launcher.appsCustomizeHost != null) {
                launcher.appsCustomizeHost.schedulePageReset();
            }
        }
    }

    // ---------------------------------------------------------------- edit mode and screen manager gestures

    private android.view.ScaleGestureDetector mPinchDetector;

    /** A pinch on the desktop opens the screen manager. */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // The detector is made on first touch, sees every touch before the views, and never
        // consumes it; the event always continues down.
        if (mPinchDetector == null) {
            mPinchDetector = new android.view.ScaleGestureDetector(this, new EditGestures(this));
        }
        mPinchDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Opens the screen manager when the desktop is idle. */
    void showScreenManager() {
        // Each condition keeps the manager from opening over another mode, a drag or an open
        // folder.
        if (!ScreenManagerController.screenManagerShown && !isEditMode && !busy && !isInModalMode
                && !isAppsCustomizeVisible() && !dragController.isDragging()
                && (folderRootLayout == null || !folderRootLayout.isOpen)) {
            mScreenManager.show();
        }
    }

    /** A long press on an empty spot of a page opens edit mode; pinching in opens the screen manager. */
    private static final class EditGestures extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
            implements ViewGroup.OnHierarchyChangeListener, View.OnLongClickListener {
        /**
         * One class serves two roles: it gives each page its long press, and it listens for the
         * pinch.
         */
        final Launcher launcher;
        /**
         * Product of the scale factors since the pinch began.
         */
        float scale;

        EditGestures(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // The add page gets no long press.
            if (child instanceof CellLayout && !(child instanceof AddCellLayout)) {
                child.setOnLongClickListener(this);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }

        @Override
        public boolean onLongClick(View v) {
            // Same input gate as the item long press.
            if (launcher.busy || launcher.isInModalMode || launcher.dragController.isDragging()) {
                return false;
            }
            launcher.enterEditMode();
            return true;
        }

        @Override
        public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
            // The product resets for each pinch. The pinch is taken only when its focus lies
            // inside the visible workspace.
            scale = 1f;
            View ws = launcher.workspace;
            int[] loc = new int[2];
            ws.getLocationInWindow(loc);
            float x = detector.getFocusX() - loc[0], y = detector.getFocusY() - loc[1];
            return ws.getVisibility() == View.VISIBLE && x >= 0 && y >= 0 && x < ws.getWidth() && y < ws.getHeight();
        }

        @Override
        public boolean onScale(android.view.ScaleGestureDetector detector) {
            // Factors multiply: for example, 0.9 then 0.85 gives 0.765, which is under 0.8, so the
            // manager opens. Later steps of the same pinch are turned away by showScreenManager's
            // check.
            scale *= detector.getScaleFactor();
            if (scale < 0.8f) {
                launcher.showScreenManager();
            }
            return true;
        }
    }
}
