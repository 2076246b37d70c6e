/*
 * Grant callback for the permission chain in MiPushMessageReceiver.onRequirePermissions. When a()
 * runs, it repeats the g.a call made after a failed register result, using the application
 * context.
 */
package com.zenlanor.cma.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.g;

import java.util.List;

final class PermissionGrantedAction implements com.yanzhenjie.permission.a_2<List<String>> {
    final MiPushMessageReceiver receiver;
    final Context context;

    PermissionGrantedAction(MiPushMessageReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void a() {
        g.a(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
