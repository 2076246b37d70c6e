package com.zenlanor.cma.clauncher.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Advanced settings. The item named by the extra "advanced_item" (1002: reset the launcher
 * settings) is offered; choosing it answers RESULT_OK, and the caller does the reset.
 */
public class AdvancedActivity extends CmaActivity implements View.OnClickListener {
    public static final int ITEM_RESET = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.settings_advanced);
        ((TextView) findViewById(R.id.title)).setText(R.string.advanced_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        View reset = findViewById(R.id.advanced_reset);
        reset.setVisibility(getIntent().getIntExtra("advanced_item", 0) == ITEM_RESET
                ? View.VISIBLE : View.GONE);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.advanced_reset) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
