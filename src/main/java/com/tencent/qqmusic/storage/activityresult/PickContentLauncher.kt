/*
 * Picks one image or video through GetContent, or first asks for the matching read permission. The
 * permission variants chain launchers built on the same caller: RequestPermissionLauncher runs
 * first, and only its granted branch starts the picker with the caller's result callback. A
 * refusal hands the caller the AppDetailsSettingsLauncher, and an advised explanation calls
 * onExplainRequest without picking.
 */
package com.tencent.qqmusic.storage.activityresult

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.GetContent]: picks one item of a mime type; the result is null when
 * nothing was picked. The "with permission" launches first ask for the read permission.
 */
class PickContentLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<String, Uri?>(caller, ActivityResultContracts.GetContent()) {

    private val requestPermissionLauncher = RequestPermissionLauncher(caller)
    private val appDetailsSettingsLauncher = AppDetailsSettingsLauncher(caller)

    fun launchForImage(onActivityResult: (Uri?) -> Unit) {
        launch("image/*", ActivityResultCallback { onActivityResult(it) })
    }

    fun launchForVideo(onActivityResult: (Uri?) -> Unit) {
        launch("video/*", ActivityResultCallback { onActivityResult(it) })
    }

    fun launchForImageWithPermission(
        onActivityResult: (Uri?) -> Unit,
        onPermissionDenied: (AppDetailsSettingsLauncher) -> Unit,
        onExplainRequest: () -> Unit,
    ) {
        // For example, on API 33 or later this asks for READ_MEDIA_IMAGES and on API 32 for
        // READ_EXTERNAL_STORAGE. Only when it is granted does launchForImage run, with the same
        // onActivityResult.
        requestPermissionLauncher.launch(
            readPermission(Manifest.permission.READ_MEDIA_IMAGES),
            onGranted = { launchForImage(onActivityResult) },
            onDenied = { onPermissionDenied(appDetailsSettingsLauncher) },
            onExplainRequest = onExplainRequest,
        )
    }

    fun launchForVideoWithPermission(
        onActivityResult: (Uri?) -> Unit,
        onPermissionDenied: (AppDetailsSettingsLauncher) -> Unit,
        onExplainRequest: () -> Unit,
    ) {
        requestPermissionLauncher.launch(
            readPermission(Manifest.permission.READ_MEDIA_VIDEO),
            onGranted = { launchForVideo(onActivityResult) },
            onDenied = { onPermissionDenied(appDetailsSettingsLauncher) },
            onExplainRequest = onExplainRequest,
        )
    }

    /** From Android 13 media reads have their own permissions; before, external storage read. */
    private fun readPermission(mediaPermission: String): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mediaPermission else Manifest.permission.READ_EXTERNAL_STORAGE
}
