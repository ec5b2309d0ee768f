package com.example.kingnew.util.permission;

import java.util.List;

/**
 * The answer to a runtime-permission request: all granted, or the permissions refused.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
