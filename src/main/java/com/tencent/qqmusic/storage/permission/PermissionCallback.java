package com.tencent.qqmusic.storage.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Events of one permission request. Only {@link #onResult} must be implemented; without an own
 * rationale the request goes on at once.
 */
public interface PermissionCallback {

    /** Some permissions need explaining first; call request.proceed() when the user agrees. */
    default void onShowRationale(@NonNull PermissionRequest request) {
        request.proceed();
    }

    /** Permissions the user refused this time. */
    default void onDenied(@NonNull String[] deniedPermissions) {
    }

    /** Permissions the system no longer asks for: only the settings page can grant them. */
    default void onGoToSettings(@NonNull List<PermissionReport> reports) {
    }

    /** Last event of a request; allGranted when every permission asked for is held. */
    void onResult(@NonNull PermissionResult result, boolean allGranted);
}
