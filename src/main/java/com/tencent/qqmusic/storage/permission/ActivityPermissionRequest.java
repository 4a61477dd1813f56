/*
 * Runs a runtime-permission request in stages. request() finds the permissions not yet held and
 * may stop to let the callback explain them. proceed() launches the system dialog, and
 * onLauncherResult turns the answers into one PermissionReport per permission. A callback that
 * receives onRequest has to call proceed() or cancel() later to finish. cancel() reports the
 * current grants without asking. A Builder collects the activity, launcher, permissions and
 * optional callback.
 */
package com.tencent.qqmusic.storage.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.storage.activityresult.RequestMultiplePermissionsLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Asks an activity's user for runtime permissions through a registered launcher and reports to a
 * {@link PermissionCallback}: rationale first when the system advises it, then denied and blocked
 * permissions, then the result.
 */
public class ActivityPermissionRequest implements PermissionRequest {

    private final Activity activity;
    private final RequestMultiplePermissionsLauncher launcher;
    private final String[] permissions;
    private final PermissionCallback callback;

    private ActivityPermissionRequest(Builder builder) {
        this.activity = builder.activity;
        this.launcher = builder.launcher;
        this.permissions = builder.permissions;
        this.callback = builder.callback;
    }

    @NonNull
    @Override
    public String[] getPermissions() {
        return permissions;
    }

    /** Starts the request; permissions already held are not asked again. */
    public void request() {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        // The rationale flag looks only at missing permissions, and one advised rationale is
        // enough. For example, CAMERA missing with a rationale and RECORD_AUDIO missing without
        // one still stops at onRequest.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // When everything is already held, the callback gets an empty result and false at once,
        // and no dialog is shown.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onResult(new PermissionResult(Collections.<PermissionReport>emptyList()), false);
            }
            return;
        }
        // With no callback there is nobody to explain to, so the dialog launches directly.
        if (rationale && callback != null) {
            callback.onRequest(this);
        } else {
            proceed();
        }
    }

    @Override
    public void proceed() {
        // Launches the full permissions array, not just the ones request() found missing.
        launcher.launch(permissions, this::onLauncherResult);
    }

    @Override
    public void cancel() {
        List<PermissionReport> reports = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // Blocked is false here because the user was not asked.
            reports.add(new PermissionReport(permission, granted, false));
        }
        PermissionResult result = new PermissionResult(reports);
        if (callback != null) {
            callback.onResult(result, result.canAskAgain());
        }
    }

    private void onLauncherResult(Map<String, ? extends Boolean> grants) {
        List<PermissionReport> reports = new ArrayList<>();
        for (String permission : permissions) {
            // A null map, or a permission absent from it, falls back to whether the activity holds
            // the permission now.
            Boolean granted = grants == null ? null : grants.get(permission);
            boolean isGranted = granted != null ? granted
                    : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // Refused while the system no longer advises a rationale counts as blocked. After a
            // request this typically means the user chose not to be asked again.
            boolean blocked = !isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            reports.add(new PermissionReport(permission, isGranted, blocked));
        }
        PermissionResult result = new PermissionResult(reports);
        // Reports are built even without a callback, but nothing is delivered.
        if (callback == null) {
            return;
        }
        // Each list reaches the callback only when it is non-empty; onResult always follows them.
        List<String> denied = result.getDenied();
        if (!denied.isEmpty()) {
            callback.onPermissions(denied.toArray(new String[0]));
        }
        List<PermissionReport> blocked = result.getBlocked();
        if (!blocked.isEmpty()) {
            callback.onBlocked(blocked);
        }
        callback.onResult(result, result.canAskAgain());
    }

    public static class Builder {
        private final Activity activity;
        private final RequestMultiplePermissionsLauncher launcher;
        /**
         * Defaults to no permissions. With none, request() finds nothing missing and reports an
         * empty result at once.
         */
        private String[] permissions = new String[0];
        private PermissionCallback callback;

        public Builder(@NonNull Activity activity, @NonNull RequestMultiplePermissionsLauncher launcher) {
            this.activity = activity;
            this.launcher = launcher;
        }

        public Builder permissions(@NonNull String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Optional. When null, results are dropped and any rationale step is skipped.
         */
        public Builder callback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public ActivityPermissionRequest build() {
            return new ActivityPermissionRequest(this);
        }

        /** Builds the request and starts it. */
        public ActivityPermissionRequest request() {
            // The request starts before returning, so when nothing is missing the callback runs
            // inside this call.
            ActivityPermissionRequest request = build();
            request.request();
            return request;
        }
    }
}
