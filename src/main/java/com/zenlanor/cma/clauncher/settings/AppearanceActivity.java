/*
 * Shows the appearance settings screen and reacts to the two views it listens to: the icon size
 * entry opens AdjustIconSizeActivity on top of this one, and the back button closes it.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.phone.ulauncher.pro.no.ad.R;

/** Appearance settings: its entry opens the icon size screen. */
public class AppearanceActivity extends CmaActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.settings_appearance);
        ((TextView) findViewById(R.id.title)).setText(R.string.appearance_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.icon_size_entry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the icon size entry is the back button, so it finishes.
        if (v.getId() == R.id.icon_size_entry) {
            startActivity(new Intent(this, AdjustIconSizeActivity.class));
        } else {
            finish();
        }
    }
}
