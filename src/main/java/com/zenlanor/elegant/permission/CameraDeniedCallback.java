/*
 * Reports a camera permission denial: when a() runs, b_2.a is checked for i.b, and if it returns
 * true an always-denied message is logged and onAlwaysDenied is called on the callback when one
 * was given; otherwise only a denial message is logged.
 */
package com.zenlanor.elegant.permission;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.permission.i;

import java.util.List;

final class CameraDeniedCallback implements com.yanzhenjie.permission.a_2<List<String>> {

    final PermissionCallback callback;
    final Context context;

    CameraDeniedCallback(final Context context, final PermissionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void a() {
        if (com.yanzhenjie.permission.b_2.a(context, i.b)) {
            Log.e(PermissionHelper.TAG, "alwaysDenied permission-->Permission.Group.CAMERA");
            if (callback != null) {
                callback.onAlwaysDenied();
            }
        } else {
            Log.e(PermissionHelper.TAG, "denied permission-->Permission.Group.CAMERA");
        }
    }
}
