package com.zenlanor.elegant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.yanzhenjie.permission.i;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** E8: a download waits for the storage permission; refused for good, the dialog leads to the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class StorageCallbackTest {

    @Test
    public void downloadWaitsForPermissionThenRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = "com.example.theme.two";
        assertTrue("deferred", AppLauncherHelper.startDownload(activity, m, null));
        assertTrue(ThemeDataStore.queryThemes(activity, null, null).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());

        final boolean[] ran = {false};
        StorageCallback callback = new StorageCallback(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        }, activity, true);
        shadowOf(activity.getApplication()).grantPermissions(i.i);
        PermissionHelper.request(activity, i.i, callback);
        assertTrue(ran[0]);
    }

    @Test
    public void alwaysDeniedOffersAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StorageCallback(null, activity, true).onAlwaysDenied();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(ResString.request_theme_storage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getData().toString());
        assertFalse(dialog.isShowing());
    }
}
