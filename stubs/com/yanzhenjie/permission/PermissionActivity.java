// Stand-in for AndPermission's PermissionActivity (com.yanzhenjie:permission): the transparent
// activity through which the library asks from a context that is not an Activity (a receiver,
// a service). It asks for the waiting request's permissions, reports the answer and closes.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class PermissionActivity extends Activity {
    private static b_2.Request pending;

    static void start(Context context, b_2.Request request) {
        pending = request;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending == null) {
            finish();
        } else {
            requestPermissions(pending.permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        b_2.Request request = pending;
        pending = null;
        finish();
        if (request != null) {
            request.finish(b_2.allGranted(results));
        }
    }
}
