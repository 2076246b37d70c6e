// Stand-in for the push service SDK's receiver (com.xiaomi.mipush.sdk.PushMessageReceiver). The
// service is not rebuilt: a broadcast of RECEIVE_MESSAGE carrying EXTRA_TYPE is handed to the
// callback of that type, with the message (k), command result (j) or permissions it carries.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

/**
 * Dispatches each broadcast by its type extra to one callback, building a k from the content extra
 * or a j from command, arguments and result code (0 when absent); unknown or missing types are
 * only logged, and every callback except the permissions one, which logs a count, does nothing.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_PERMISSIONS = "permissions";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, message(intent));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, message(intent));
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, message(intent));
        } else if (TYPE_COMMAND.equals(type)) {
            onCommandResult(context, command(intent));
        } else if (TYPE_REGISTER.equals(type)) {
            onReceiveRegisterResult(context, command(intent));
        } else if (TYPE_PERMISSIONS.equals(type)) {
            onRequirePermissions(context, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
        } else {
            Log.w("PushMessageReceiver", "unknown message type " + type);
        }
    }

    private static k message(Intent intent) {
        return new k(intent.getStringExtra(EXTRA_CONTENT));
    }

    private static j command(Intent intent) {
        ArrayList<String> args = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
        return new j(intent.getStringExtra(EXTRA_COMMAND), args,
                intent.getLongExtra(EXTRA_RESULT_CODE, 0));
    }

    public void onReceivePassThroughMessage(Context context, k message) {
    }

    public void onNotificationMessageClicked(Context context, k message) {
    }

    public void onNotificationMessageArrived(Context context, k message) {
    }

    public void onCommandResult(Context context, j message) {
    }

    public void onReceiveRegisterResult(Context context, j message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
        Log.i("PushMessageReceiver", "permissions required: " + (permissions == null ? 0 : permissions.length));
    }
}
