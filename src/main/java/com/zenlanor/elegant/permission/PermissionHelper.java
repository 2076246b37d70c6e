package com.zenlanor.elegant.permission;

import android.app.Activity;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.i;

import java.util.List;

/** Runtime permission requests of the store, through AndPermission. */
public final class PermissionHelper {
    public static final String TAG = "PermissionHelper";

    private PermissionHelper() {
    }

    /**
     * Asks for a group (i.b camera, i.i storage). Granted: the callback's onGranted, the hook that runs
     * what waited for the answer. Refused for good: its onAlwaysDenied. Refused once: logged.
     */
    public static void request(Activity activity, String[] group, final PermissionCallback callback) {
        b_2.a(activity).a().a(group)
                .a(new a_2<List<String>>() {
                    @Override
                    public void a() {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(group == i.b ? new CameraDeniedCallback(activity, callback)
                        : new StorageDeniedCallback(activity, callback))
                .h_();
    }
}
