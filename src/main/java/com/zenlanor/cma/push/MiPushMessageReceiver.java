/*
 * Receives callbacks from the push SDK base class and turns only pass-through messages into
 * notifications, by handing the string from d() to PushNotifier.handleMessage. The click, arrival
 * and command callbacks only log. Both the register result and the permission request can end in
 * the same g.a call with the application context and the app id and key strings. The permission
 * path makes that call from PermissionGrantedAction once the permission chain reports a grant.
 */
package com.zenlanor.cma.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.g;
import com.xiaomi.mipush.sdk.j;
import com.xiaomi.mipush.sdk.k;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, k miPushMessage) {
        Log.i(TAG, "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        // The string may be empty or not valid JSON; handleMessage drops both cases without
        // showing anything.
        PushNotifier.handleMessage(context, miPushMessage.d());
    }

    @Override
    public void onNotificationMessageClicked(Context context, k miPushMessage) {
        Log.i(TAG, "onNotificationMessageClicked is called. " + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, k miPushMessage) {
        Log.i(TAG, "onNotificationMessageArrived is called. " + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, j message) {
        Log.i(TAG, "onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, j message) {
        Log.i(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.a();
        // The constant goes first so a null command cannot throw; any other command is ignored
        // here.
        if ("register".equals(command)) {
            // A zero c() takes the logging branch; any other value makes the same g.a call that
            // PermissionGrantedAction makes.
            if (message.c() == 0) {
                List<String> arguments = message.b();
                String regId = null;
                // An absent or empty b() list leaves regId null, and regId is only logged.
                if (arguments != null && arguments.size() > 0) {
                    regId = arguments.get(0);
                }
                Log.i(TAG, "onReceiveRegisterResult mRegId is " + regId);
            } else {
                // registration failed: try again
                g.a(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.i(TAG, "onRequirePermissions is called. need permission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both the device level and the app's target level must be at least M; otherwise only
            // super and the log run and no retry starts.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // register again once the permissions are granted
                com.yanzhenjie.permission.b_2.a(context).a().a(permissions)
                        .a(new PermissionGrantedAction(this, context))
                        .b(new PermissionDeniedAction(this)).h_();
            }
        }
    }
}
