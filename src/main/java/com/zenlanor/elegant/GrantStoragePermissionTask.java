package com.zenlanor.elegant;

import com.zenlanor.elegant.permission.PermissionHelper;

/** Asks for storage access for the store (once, on its first opening), unless it is granted already. */
final class GrantStoragePermissionTask implements Runnable {
    final ThemeWallpaperActivity activity;

    GrantStoragePermissionTask(ThemeWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()
                || com.yanzhenjie.permission.b_2.b(activity, com.yanzhenjie.permission.i.i)) {
            return;
        }
        PermissionHelper.request(activity, com.yanzhenjie.permission.i.i, new StorageCallback(null, activity, true));
    }
}
