package com.tencent.qqmusic.storage.permission;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a permission request: one report per permission asked for (empty when nothing had to
 * be asked).
 */
public class PermissionResult {
    @NonNull
    private final List<PermissionReport> reports;

    public PermissionResult(@NonNull List<PermissionReport> reports) {
        this.reports = reports;
    }

    @NonNull
    public List<PermissionReport> getReports() {
        return reports;
    }

    public boolean isAllGranted() {
        for (PermissionReport report : reports) {
            if (!report.isGranted()) {
                return false;
            }
        }
        return true;
    }

    /** Every permission asked for is held (also when nothing had to be asked). */
    public boolean isGranted() {
        return isAllGranted();
    }

    /** Some permission was refused but the system would still show its dialog for it. */
    public boolean canAskAgain() {
        for (PermissionReport report : reports) {
            if (!report.isGranted() && !report.isBlocked()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (PermissionReport report : reports) {
            if (!report.isGranted()) {
                denied.add(report.getPermission());
            }
        }
        return denied;
    }

    @NonNull
    public List<PermissionReport> getBlocked() {
        List<PermissionReport> blocked = new ArrayList<>();
        for (PermissionReport report : reports) {
            if (report.isBlocked()) {
                blocked.add(report);
            }
        }
        return blocked;
    }
}
