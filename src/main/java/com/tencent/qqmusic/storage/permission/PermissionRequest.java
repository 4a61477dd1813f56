package com.tencent.qqmusic.storage.permission;

import androidx.annotation.NonNull;

/**
 * A permission request waiting on the user: after the rationale was shown, {@link #proceed()} asks
 * the system, {@link #cancel()} gives up.
 */
public interface PermissionRequest {
    @NonNull
    String[] getPermissions();

    void proceed();

    void cancel();
}
