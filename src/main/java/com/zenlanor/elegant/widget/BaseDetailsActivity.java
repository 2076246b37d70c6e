/*
 * An abstract theme detail screen. onCreate asks the subclass to fill themeInfo through
 * loadThemeInfo, and only if it is set does it inflate the layout, wire the back, delete and
 * status clicks, show the status and register with ThemeManager. A data-change callback then
 * re-reads the status and file path from ThemeDataStore. A status tap goes to applyOrDelete for
 * "DIY" themes and to applyTheme for all others. Subclasses add bottom-bar parts in initBottomBar,
 * which runs after the shared views are found and before the status is shown.
 */
package com.zenlanor.elegant.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.StateActivity;

/**
 * A theme's detail screen: title bar, content (base_container) and a bottom bar with delete and a
 * status button (apply; a DIY theme goes through applyOrDelete). It closes itself when
 * loadThemeInfo finds no theme.
 */
public abstract class BaseDetailsActivity extends StateActivity implements View.OnClickListener {
    public ThemeInfoModel themeInfo;
    public String downloadKey;
    public View titleBar;
    public TextView titleText;
    public ImageView backButton;
    public ThemeStatus statusButton;
    public boolean returnToWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadThemeInfo();
        // A null themeInfo leaves the activity with no content view and no observer registration;
        // what happens next is up to the subclass.
        if (themeInfo == null) {
            return;
        }
        setContentView(R.layout.store_activity_details);
        titleBar = findViewById(R.id.rl_details_titlebar);
        titleText = (TextView) findViewById(R.id.tv_details_title);
        backButton = (ImageView) findViewById(R.id.iv_details_back);
        statusButton = (ThemeStatus) findViewById(R.id.btn_details_status);
        backButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        findViewById(R.id.btn_details_delete).setOnClickListener(this);
        // Runs after the shared views are found, so subclasses can use them here.
        initBottomBar();
        statusButton.setStatus(themeInfo.status);
        // Registered last, so a data change can only arrive once statusButton is set, which
        // refreshDetails needs.
        ThemeManager.getInstance().registerObserver(this);
    }

    @Override
    public void onThemeDataChanged() {
        refreshDetails();
    }

    public void initBottomBar() {
    }

    /** Takes the stored status of this theme and shows it on the status button. */
    public void refreshDetails() {
        // Reads all stored themes (null selection) and matches them with ThemeInfoModel.equals; if
        // none matches, the current status is simply shown again.
        for (ThemeInfoModel stored : ThemeDataStore.queryThemes(this, null, null)) {
            if (stored.equals(themeInfo)) {
                themeInfo.status = stored.status;
                themeInfo.filePath = stored.filePath;
            }
        }
        statusButton.setStatus(themeInfo.status);
    }

    protected abstract void loadThemeInfo();

    protected abstract void applyTheme();

    protected abstract void showDeleteDialog();

    public abstract void applyOrDelete();

    public void noopHook() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_details_back) {
            onBackPressed();
        } else if (id == R.id.btn_details_delete) {
            showDeleteDialog();
        } else if (id == R.id.btn_details_status) {
            // The constant comes first, so a null type goes to applyTheme without throwing.
            if ("DIY".equals(themeInfo.themeType)) {
                applyOrDelete();
            } else {
                applyTheme();
            }
        }
    }
}
