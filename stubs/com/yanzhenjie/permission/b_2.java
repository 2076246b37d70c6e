// Stand-in for AndPermission (com.yanzhenjie:permission): checks and requests runtime permissions
// through Android's own Activity.requestPermissions, from any context via its own transparent
// PermissionActivity.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks runtime permissions with the platform's checkSelfPermission and treats every permission
 * as granted below API 23. It builds a request whose start runs the granted action at once when
 * all are held, else hands the request to PermissionActivity.
 */
public final class b_2 {
    private b_2() {
    }

    /** with(context) */
    public static Options a(Context context) {
        return new Options(context);
    }

    /** hasAlwaysDeniedPermission: a permission is refused and the system will not ask again. */
    public static boolean a(Context context, String[] permissions) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        Activity activity = (Activity) context;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    /** hasPermissions */
    public static boolean b(Activity activity, String[] permissions) {
        return granted(activity, permissions);
    }

    static boolean granted(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final class Options {
        final Context context;

        Options(Context context) {
            this.context = context;
        }

        /** runtime() */
        public Request a() {
            return new Request(context);
        }
    }

    public static final class Request {
        final Context context;
        String[] permissions = new String[0];
        a_2<java.util.List<String>> onGranted;
        a_2<java.util.List<String>> onDenied;

        Request(Context context) {
            this.context = context;
        }

        /** permission(...) */
        public Request a(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /** onGranted(...) */
        public Request a(a_2<java.util.List<String>> action) {
            onGranted = action;
            return this;
        }

        /** onDenied(...) */
        public Request b(a_2<java.util.List<String>> action) {
            onDenied = action;
            return this;
        }

        /** start() */
        public void h_() {
            if (granted(context, permissions)) {
                finish(true);
            } else {
                PermissionActivity.start(context, this);
            }
        }

        void finish(boolean granted) {
            // Either action is called with no argument here, while AndPermission's Action receives
            // the permission list.
            a_2<java.util.List<String>> action = granted ? onGranted : onDenied;
            if (action != null) {
                action.a();
            }
        }
    }

    static boolean allGranted(int[] results) {
        boolean all = results.length > 0;
        for (int r : results) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        return all;
    }
}
