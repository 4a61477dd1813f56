/*
 * Checks and requests storage access in a way that depends on the Android version, opens the
 * all-files-access settings screen when that grant is blocked, and requests the microphone and
 * camera permissions. Each request is built with ActivityPermissionRequest on a launcher the
 * caller passes in and reports back through a PermissionCallback. When storage access is already
 * held, no request is launched and onResult is called at once. The object holds no state.
 */
package com.tencent.qqmusic.storage.store

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.storage.activityresult.RequestMultiplePermissionsLauncher
import com.tencent.qqmusic.storage.permission.ActivityPermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionReport
import com.tencent.qqmusic.storage.permission.PermissionResult

object StorePermissionHelper {
    fun hasStoragePermission(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // From Android 11 (R) on, only Environment.isExternalStorageManager decides; older
        // versions need both the read and the write runtime permission, and missing either gives
        // false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            setOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        }
    }

    fun requestStoragePermission(
        activity: Activity,
        launcher: RequestMultiplePermissionsLauncher,
        callback: PermissionCallback
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                ActivityPermissionRequest.Builder(activity, launcher)
                    .permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .callback(callback)
                    .request()
            } else {
                // Access is already held, so the callback gets an empty PermissionResult with
                // isGranted false and no request is launched.
                callback.onResult(PermissionResult(emptyList()), false)
            }
        } else {
            // Below R the two runtime permissions are checked separately; if either is missing,
            // both are requested together.
            val readStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writeStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (readStatus == PackageManager.PERMISSION_GRANTED && writeStatus == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(PermissionResult(emptyList()), false)
            } else {
                ActivityPermissionRequest.Builder(activity, launcher)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(callback)
                    .request()
            }
        }
    }

    /**
     * Goes through every blocked report and, on R or later, opens this app's all-files-access
     * settings page for each report that names MANAGE_EXTERNAL_STORAGE; on older versions, or for
     * other permissions, it does nothing.
     */
    fun openManageAllFilesSettings(activity: Activity, blockedPermissions: List<PermissionReport>) {
        for (report in blockedPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && report.permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.packageName))
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO through the launcher without checking first whether it is already
     * granted.
     */
    fun requestRecordAudioPermission(activity: Activity,
                                     launcher: RequestMultiplePermissionsLauncher,
                                     callback: PermissionCallback) {
        ActivityPermissionRequest.Builder(activity, launcher)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .callback(callback)
            .request()
    }

    fun requestCameraPermission(
        activity: Activity,
        launcher: RequestMultiplePermissionsLauncher,
        callback: PermissionCallback
    ) {
        ActivityPermissionRequest.Builder(activity, launcher)
            .permissions(Manifest.permission.CAMERA)
            .callback(callback)
            .request()
    }
}
