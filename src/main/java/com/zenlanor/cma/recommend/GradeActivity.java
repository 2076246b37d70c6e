/*
 * A rating prompt screen: onCreate sets up the activity and its layout, then sends the back button
 * and the rate button to one shared click handler.
 */
package com.zenlanor.cma.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.phone.ulauncher.pro.no.ad.R;

/** Asks for a rating; "rate" opens this app's store page. */
public class GradeActivity extends CmaActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.grade_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.grade_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.grade_rate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the screen, but only the rate button first opens the store page for
        // this app's own package.
        if (v.getId() == R.id.grade_rate) {
            AppUtils.openMarketPage(this, getPackageName());
        }
        finish();
    }
}
