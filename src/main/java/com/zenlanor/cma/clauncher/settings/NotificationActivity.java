/*
 * Shows the notification settings screen. Its access entry opens the system's notification
 * listener settings through AppUtils.startActivitySafely, and the back button closes the screen.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.phone.ulauncher.pro.no.ad.R;

/** Notification badges: they need notification access, granted in the system settings. */
public class NotificationActivity extends CmaActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.settings_notification);
        ((TextView) findViewById(R.id.title)).setText(R.string.notification_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.notification_access).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_access) {
            // This screen stays open underneath, so going back from the system settings returns
            // here.
            AppUtils.startActivitySafely(this,
                    new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            // Only the back button is left among the registered views.
            finish();
        }
    }
}
