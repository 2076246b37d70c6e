/*
 * Base callback with empty granted and always-denied hooks that subclasses may override.
 */
package com.zenlanor.elegant.permission;

public class PermissionCallback {

    public void onGranted() {
    }

    public void onAlwaysDenied() {
    }
}
