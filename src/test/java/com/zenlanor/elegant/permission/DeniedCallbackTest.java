/*
 * Checks that StorageDeniedCallback and CameraDeniedCallback reach
 * PermissionCallback.onAlwaysDenied, counted in alwaysDenied, only for a refusal that the system
 * will not ask again.
 */
package com.zenlanor.elegant.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yanzhenjie.permission.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E8: a refusal the system will not ask again reaches onAlwaysDenied; one it may ask again is only logged. */
@RunWith(RobolectricTestRunner.class)
public class DeniedCallbackTest {
    private int alwaysDenied;
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onAlwaysDenied() {
            alwaysDenied++;
        }
    };

    @Test
    public void onlyAFinalRefusalReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No rationale flag is set yet, so Robolectric reports false for every permission and each
        // a() call adds one.
        new StorageDeniedCallback(activity, callback).a();
        new CameraDeniedCallback(activity, callback).a();
        assertEquals(2, alwaysDenied);

        // With the rationale flags set for i.i[0] and i.i[1], and the i.b permissions granted,
        // neither a() call may add to the count of 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(i.i[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(i.i[1], true);
        new StorageDeniedCallback(activity, callback).a();
        shadowOf(activity.getApplication()).grantPermissions(i.b);
        new CameraDeniedCallback(activity, callback).a();
        assertEquals(2, alwaysDenied);
    }
}
