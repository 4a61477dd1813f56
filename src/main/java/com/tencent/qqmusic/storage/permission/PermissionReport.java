package com.tencent.qqmusic.storage.permission;

import androidx.annotation.NonNull;

/**
 * Outcome of one permission of a request: granted or not, and whether the system would still
 * show its dialog (when not, only the settings page can grant it).
 */
public class PermissionReport {
    @NonNull
    private final String permission;
    private final boolean granted;
    private final boolean blocked;

    public PermissionReport(@NonNull String permission, boolean granted, boolean blocked) {
        this.permission = permission;
        this.granted = granted;
        this.blocked = blocked;
    }

    @NonNull
    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }

    /** Refused and no longer asked by the system. */
    public boolean isBlocked() {
        return blocked;
    }

    @NonNull
    @Override
    public String toString() {
        return "PermissionReport(" + permission + ", granted=" + granted + ", blocked=" + blocked + ")";
    }
}
