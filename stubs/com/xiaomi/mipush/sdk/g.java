// Stand-in for the push SDK's client (MiPushClient, obfuscated g): a(context, appId, appKey) is
// registerPush. The push service is not rebuilt: the request is logged and kept, and no result
// comes back by itself.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public final class g {
    /** Registrations asked for in this process, and the app id of the last one. */
    public static volatile int registerCount;
    public static volatile String lastAppId;

    private g() {
    }

    public static void a(Context context, String appId, String appKey) {
        registerCount++;
        lastAppId = appId;
        Log.i("MiPushClient", "registerPush " + appId + " for " + context.getPackageName());
    }
}
