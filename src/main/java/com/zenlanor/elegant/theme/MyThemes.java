/*
 * Shows the user's themes in a grid whose first two cells are fixed: position 0 opens the
 * wallpaper page, position 1 the default theme, and position n shows themes.get(n - 2). A long
 * press switches the grid into a selection mode that taps or Back leave again. Child screens are
 * started with request code 291, and their results 1110 or 801 are passed upward before this
 * screen finishes. onCreate sets ThemeManager's myThemesActive flag and registers a
 * package-removed receiver, and onDestroy reverses both.
 */
package com.zenlanor.elegant.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.download.core.util.DownloadKeyUtils;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.util.PreferenceUtils;
import com.zenlanor.elegant.widget.ThemeDeleteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyThemes extends StateActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    GridView gridView;
    /**
     * Index i holds the theme shown at grid position i + 2, because positions 0 and 1 are the
     * fixed wallpaper and default-theme cells.
     */
    List<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
    public ThemesAdapter adapter;
    /**
     * Set by a long press; cleared by any item tap, or by Back while themes exist, with each
     * change followed by an adapter refresh.
     */
    boolean selectionMode = false;
    ThemeDeleteDialog dialog;
    ThemesHandler handler;
    private PackageRemovedReceiver packageRemovedReceiver;

    /**
     * Starts true, so applyDefaultTheme only shows the already-applied toast until this is set to
     * false.
     */
    boolean defaultThemeApplied = true;

    /**
     * Positions past the last theme only refresh the adapter. Otherwise the theme's package is
     * looked up as stored, then with THEME_PREFIX added; an installed DIY package is uninstalled,
     * and anything else goes through deleteTheme. Positions 0 and 1 give a negative index, and the
     * resulting exception is swallowed, so nothing happens.
     */
    static void deleteThemeAt(final MyThemes activity, final int position) {
        try {
            if (position > activity.themes.size() + 1) {
                activity.adapter.notifyDataSetChanged();
            } else {
                final ThemeInfoModel theme = activity.themes.get(position - 2);
                final String type = theme.themeType;
                if (!type.equals("AMR")) {
                    type.equals("DIY");
                }
                String packageName = theme.packageName;
                boolean installed = AppLauncherHelper.isPackageInstalled(activity.getApplicationContext(), packageName);
                if (!installed) {
                    // fall back to the prefixed theme package name
                    packageName = AppLauncherHelper.THEME_PREFIX + packageName;
                    installed = AppLauncherHelper.isPackageInstalled(activity.getApplicationContext(), packageName);
                }
                if (installed && TextUtils.equals(theme.themeType, "DIY")) {
                    AppLauncherHelper.uninstallPackage(activity, packageName);
                } else {
                    activity.deleteTheme(theme);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is built once and reused, but its confirm listener is replaced on each call so it
     * carries the latest position.
     */
    static void showDeleteDialog(final MyThemes activity, final int position) {
        if (activity.dialog == null) {
            activity.dialog = new ThemeDeleteDialog(activity);
            activity.dialog.setTitle(R.string.dialog_delete_title);
            activity.dialog.setMessage(R.string.dialog_delete_message);
        }
        activity.dialog.setOnConfirmListener(new DeleteConfirmListener(activity, position));
        activity.dialog.show();
    }

    @Override
    public final Uri getThemeUri() {
        return ThemeManager.getInstance().buildThemeUri(this, false, 291);
    }

    @Override
    public final void reloadThemes() {
        this.loadThemesAsync();
    }

    /**
     * Each call starts a new thread, so repeated reloads can run side by side.
     */
    private void loadThemesAsync() {
        new ThemesLoadThread(this).start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mythemes);

        this.handler = new ThemesHandler(this);
        // Loading runs on its own thread and posts its result to the handler.
        this.loadThemesAsync();

        ThemeManager.getInstance().register(this);
        ThemeManager.getInstance().myThemesActive.set(true);

        this.packageRemovedReceiver = new PackageRemovedReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a package: data URI, so the filter needs this scheme to
        // match them.
        filter.addDataScheme("package");
        this.registerReceiver(this.packageRemovedReceiver, filter);

        this.findViewById(R.id.content).setOnClickListener(new ContentClickListener(this));

        this.gridView = (GridView) this.findViewById(R.id.gv_myThemes);
        this.adapter = new ThemesAdapter(this);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_btn_titlebar_back) {
            this.finish();
        } else if (v.getId() == R.id.iv_download) {
            final Intent intent = new Intent(this.getApplicationContext(), CountrySettingActivity.class);
            // Request code 291 routes this screen's result back through onActivityResult.
            startActivityForResult(intent, 291);
        }
    }

    /**
     * Updates the in-memory list and the grid first, then removes the theme through
     * AppLauncherHelper and broadcasts com.zenlanor.elegant.delete with a key generated from the
     * theme's download URL.
     */
    public final void deleteTheme(final ThemeInfoModel themeEntity) {
        this.themes.remove(themeEntity);
        this.adapter.notifyDataSetChanged();
        AppLauncherHelper.removeTheme(this.getApplicationContext(), themeEntity);
        final Intent broadcast = new Intent("com.zenlanor.elegant.delete");
        broadcast.putExtra("key", DownloadKeyUtils.generateKey(themeEntity.downloadUrl));
        this.sendBroadcast(broadcast);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Results 1110 and 801 (801 is what applyDefaultTheme sets) from a request-291 child are
        // passed on to this activity's caller before it closes; any other result leaves it open.
        if (requestCode == 291
                && (resultCode == 1110 || resultCode == 801)) {
            this.setResult(resultCode);
            this.finish();
        }
    }

    /**
     * The thumbnail is looked for at the theme's own path (DIY themes only), then under
     * .ThemeResources/<package>/<key>.jpg in the helper's storage root, then in the same layout
     * under external storage. If no file is found, decoding returns null, or an OutOfMemoryError
     * occurs, a download into the app data directory starts and null is returned, so callers must
     * handle a missing image.
     */
    final Bitmap loadThumbnail(final ThemeInfoModel theme) {
        File file = null;
        if ("DIY".equals(theme.themeType)) {
            file = new File(theme.thumbnail);
        }
        if (file == null || !file.exists()) {
            final String defaultPath = AppLauncherHelper.getStorageRoot(this) + File.separator + "clauncher.cyou.inc" + File.separator + "elegant"
                    + File.separator + ".ThemeResources" + File.separator + theme.packageName + File.separator
                    + DownloadKeyUtils.generateKey(theme.thumbnail) + ".jpg";
            file = new File(defaultPath);
        }
        if (!file.exists()) {
            final String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "clauncher.cyou.inc" + File.separator + "elegant"
                    + File.separator + ".ThemeResources" + File.separator + theme.packageName + File.separator
                    + DownloadKeyUtils.generateKey(theme.thumbnail) + ".jpg";
            file = new File(defaultPath);
        }
        if (file.exists()) {
            try {
                final Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bmp != null)
                    return bmp;
            } catch (OutOfMemoryError e) {
            }
        }
        final File thumbName = new File(AppLauncherHelper.getDataDir(this, ".ThemeResources") + File.separator + theme.packageName + File.separator + DownloadKeyUtils.generateKey(theme.thumbnail) + ".jpg");
        new ThumbnailDownloadThread(this, theme, thumbName).start();
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued LOADED messages are dropped and the handler's reference is cleared before the
        // receiver from onCreate is unregistered.
        if (this.handler != null) {
            this.handler.removeMessages(ThemesHandler.LOADED);
            if (this.handler.reference != null) {
                this.handler.reference.clear();
            }
        }
        if (this.packageRemovedReceiver != null) {
            this.unregisterReceiver(this.packageRemovedReceiver);
        }
        ThemeManager.getInstance().myThemesActive.set(false);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves selection mode and is consumed only while themes exist; with an empty
            // list it falls through to the default handling.
            if (this.selectionMode) {
                if (this.themes.size() != 0) {
                    this.selectionMode = false;
                    this.adapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // While selecting, any tap only leaves selection mode and opens nothing.
        if (this.selectionMode) {
            this.selectionMode = false;
            this.adapter.notifyDataSetChanged();
        } else {
            if (position == 1) {
                this.applyDefaultTheme();
            } else if (position == 0) {
                this.openWallpaperPage();
                AnalyticsEvents.getInstance();
                AnalyticsEvents.logEvent("mine_click_more");
            } else {
                final Bundle bundle = new Bundle();
                bundle.putParcelable("theme_info", this.themes.get(position - 2));
                final Intent intent = new Intent(this.getApplicationContext(), ThemePreviewDetailActivity.class);
                intent.putExtras(bundle);
                // The chosen theme travels as the parcelable extra "theme_info", and request code
                // 291 lets the preview's result reach onActivityResult.
                this.startActivityForResult(intent, 291);
                AnalyticsEvents.getInstance();
                AnalyticsEvents.logEvent("mine_themes_click_themes");
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                                   final long id) {
        if (!this.selectionMode) {
            this.selectionMode = true;
            this.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so the grid does not also deliver an item click.
        return true;
    }

    final void openWallpaperPage() {
        final Intent intent = new Intent(this.getApplicationContext(), ThemeWallpaperActivity.class);
        intent.putExtra("currentTab", 0);
        this.startActivity(intent);
    }

    final void applyDefaultTheme() {
        if (this.defaultThemeApplied) {
            ThemeManager.getInstance().showToast(this, R.string.theme_already_applied);
            return;
        }
        final Intent intent = AppLauncherHelper.getLauncherIntent(this);
        intent.putExtra("action", "com.zenlanor.clauncher.theme.defaulttheme");
        // A launch failure is only printed; the default-theme state is still cleared and the
        // screen still finishes.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceUtils.clearThemeState(this.getApplicationContext());
        ThemeDataStore.setCurrentTheme(this.getApplicationContext(), null);
        this.setResult(801);
        // Each default-theme apply adds one to the stored apply count, for example 3 becomes 4.
        PreferenceUtils.setApplyCount(this, PreferenceUtils.getApplyCount(this) + 1);
        this.finish();
    }

    /**
     * Uses the same position layout as onItemClick: 1 applies the default theme, 0 opens
     * wallpapers, 2 through themes.size() + 1 apply themes.get(position - 2), and larger positions
     * are ignored. With three themes, position 4 applies themes.get(2) and position 5 does
     * nothing.
     */
    static void applyThemeAt(final MyThemes activity, final int position) {
        if (position == 1) {
            activity.applyDefaultTheme();
            AnalyticsEvents.getInstance();
            AnalyticsEvents.logEvent("mine_themes_click_apply");
        } else if (position == 0) {
            activity.openWallpaperPage();
        } else if (position <= activity.themes.size() + 1) {
            AnalyticsEvents.getInstance();
            AnalyticsEvents.logEvent("mine_themes_click_apply");
            AppLauncherHelper.applyTheme(activity, activity.themes.get(position - 2));
        }
    }
}
