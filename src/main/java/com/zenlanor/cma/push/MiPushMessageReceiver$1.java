package com.zenlanor.cma.push;

import java.util.List;

/**
 * Passed to b(...) in onRequirePermissions; its a() has no effect.
 */
final class MiPushMessageReceiver$1 implements com.yanzhenjie.permission.a_2<List<String>> {
    final MiPushMessageReceiver receiver;

    MiPushMessageReceiver$1(MiPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void a() {
        // nothing to do when the permissions are denied
    }
}
