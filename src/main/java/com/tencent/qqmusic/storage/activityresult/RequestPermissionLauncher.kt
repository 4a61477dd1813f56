package com.tencent.qqmusic.storage.activityresult

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.RequestPermission]: asks for one runtime permission.
 */
class RequestPermissionLauncher(private val caller: ActivityResultCaller) :
    BaseActivityResultLauncher<String, Boolean>(caller, ActivityResultContracts.RequestPermission()) {

    /**
     * Asks for [permission]; [onGranted] when granted, else [onExplainRequest] when the system says
     * the user should be told why, else [onDenied].
     */
    fun launch(
        permission: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        onExplainRequest: () -> Unit,
    ) {
        launch(permission, ActivityResultCallback { granted ->
            when {
                granted -> onGranted()
                caller.hasPermission(permission) -> onExplainRequest()
                else -> onDenied()
            }
        })
    }
}
