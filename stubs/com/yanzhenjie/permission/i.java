// Stand-in for AndPermission's Permission.Group: the permission groups the app asks for.
package com.yanzhenjie.permission;

public final class i {
    public static final String[] b = {"android.permission.CAMERA"};
    public static final String[] i = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private i() {
    }
}
