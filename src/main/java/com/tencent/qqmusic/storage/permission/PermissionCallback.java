package com.tencent.qqmusic.storage.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Events of one permission request. Nothing must be implemented: without an own rationale the
 * request goes on at once.
 * <p>
 * The request reports to the first method of each event ({@link #onRequest}, {@link #onPermissions},
 * {@link #onBlocked}, {@link #onResult}); by default each hands the event on to the other names the
 * same event is known under in this app, so a callback overrides whichever one name it uses.
 */
public interface PermissionCallback {

    /** Some permissions need explaining first; call request.proceed() when the user agrees. */
    default void onRequest(@NonNull PermissionRequest request) {
        onShowRationale(request);
    }

    /** Same event as {@link #onRequest}. */
    default void onShowRationale(@NonNull PermissionRequest request) {
        onPermissionRationale(request);
    }

    /** Same event as {@link #onRequest}. */
    default void onPermissionRationale(@NonNull PermissionRequest request) {
        showRationaleDialog(request);
    }

    /** Same event as {@link #onRequest}; by default the request goes on. */
    default void showRationaleDialog(@NonNull PermissionRequest request) {
        request.proceed();
    }

    /** Permissions the user refused this time. */
    default void onPermissions(@NonNull String[] deniedPermissions) {
        onDenied(deniedPermissions);
    }

    /** Same event as {@link #onPermissions}. */
    default void onDenied(@NonNull String[] deniedPermissions) {
        onPermissionsChecked(deniedPermissions);
    }

    /** Same event as {@link #onPermissions}. */
    default void onPermissionsChecked(@NonNull String[] deniedPermissions) {
    }

    /** Permissions the system no longer asks for: only the settings page can grant them. */
    default void onBlocked(@NonNull List<PermissionReport> blockedPermissions) {
        onGoToSettings(blockedPermissions);
    }

    /** Same event as {@link #onBlocked}. */
    default void onGoToSettings(@NonNull List<PermissionReport> blockedPermissions) {
        handleBlockedPermissions(blockedPermissions);
    }

    /** Same event as {@link #onBlocked}. */
    default void handleBlockedPermissions(@NonNull List<PermissionReport> blockedPermissions) {
    }

    /**
     * Last event of a request; result.isGranted() tells whether every permission asked for is
     * held. shouldShowRationale is true when a refused permission may still be asked again (the
     * system still shows its dialog for it); false when all are held or only the settings page is
     * left.
     */
    default void onResult(@NonNull PermissionResult result, boolean shouldShowRationale) {
        onPermissionResult(result, shouldShowRationale);
    }

    /** Same event as {@link #onResult}. */
    default void onPermissionResult(@NonNull PermissionResult result, boolean shouldShowRationale) {
    }
}
