/*
 * Receives the outcome of a runtime permission request, with the denied permissions.
 */
package com.obdatix.lib.base.permission;

import java.util.List;

/** Outcome of a runtime permission request. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
