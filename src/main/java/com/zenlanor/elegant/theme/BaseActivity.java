/*
 * Lays out the base store screen, then runs three overridable setup hooks in a fixed order: title
 * bar, views, then the storage check, which is empty here. Subclasses such as ThemeDetailsActivity
 * override initViews, call super first so contentContainer is set, and then fill it.
 */
package com.zenlanor.elegant.theme;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.phone.ulauncher.pro.no.ad.R;

/**
 * A store screen with a title bar over a content area. onCreate sets them up in this order:
 * initTitleBar, initViews, checkSdCardAndInit.
 */
public class BaseActivity extends StateActivity implements View.OnClickListener {
    protected ImageView logoView;
    protected ViewGroup contentContainer;
    protected Runnable countryListRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_base);
        initTitleBar();
        initViews();
        // Runs last, so an override can rely on the title bar and views already being set up.
        checkSdCardAndInit();
    }

    public void checkSdCardAndInit() {
    }

    public void initTitleBar() {
        logoView = (ImageView) findViewById(R.id.iv_logo);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public void initViews() {
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; a subclass that registers this activity for other views
        // must handle their ids in its own onClick.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
