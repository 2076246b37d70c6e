/*
 * Privacy policy screen: onCreate sets up the activity, fills its layout and title, and makes the
 * left button finish it.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.phone.ulauncher.pro.no.ad.R;

/** Shows the privacy policy. */
public class ClauncherPrivacy extends CmaActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.clauncher_privacy);
        ((TextView) findViewById(R.id.title)).setText(R.string.privacy_policy_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    /**
     * Only btn_left is given this listener, so any click here ends the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
