package com.zenlanor.cma.push;

import java.util.List;

/**
 * Passed to b(...) in onRequirePermissions; its a() has no effect.
 */
final class PermissionDeniedAction implements com.yanzhenjie.permission.a_2<List<String>> {
    final MiPushMessageReceiver receiver;

    PermissionDeniedAction(MiPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void a() {
        // nothing to do when the permissions are denied
    }
}
