/*
 * Handles a storage permission result: a grant runs the task supplied by the caller, and a
 * permanent denial shows a dialog whose positive button opens this app's system settings page.
 */
package com.zenlanor.elegant;

import android.app.Activity;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.permission.PermissionCallback;
import com.zenlanor.elegant.widget.MessageDialog;

final class StorageCallback extends PermissionCallback {

    final Runnable runnable;
    final Activity activity;
    final boolean showMessage;

    StorageCallback(Runnable runnable, Activity activity, boolean showMessage) {
        this.runnable = runnable;
        this.activity = activity;
        this.showMessage = showMessage;
    }

    @Override
    public final void onGranted() {
        // A grant without a runnable is ignored. Otherwise the runnable runs directly on this
        // callback's thread.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onAlwaysDenied() {
        MessageDialog dialog = new MessageDialog(activity);
        // The storage message is set only when showMessage is true; otherwise no message is set
        // here.
        if (showMessage) {
            dialog.setMessage(R.string.request_theme_storage);
        }
        dialog.setListener(new MessageDialog.Listener() {
            @Override
            public void onPositiveClick() {
                AppLauncherHelper.openAppSettings(activity, activity.getPackageName());
            }

            // Declining does nothing here.
            @Override
            public void onNegativeClick() {
            }
        });
        // Any exception from showing the dialog is caught and printed, so it does not leave this
        // callback.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
