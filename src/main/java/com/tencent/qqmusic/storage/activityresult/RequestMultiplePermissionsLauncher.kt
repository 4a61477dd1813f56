package com.tencent.qqmusic.storage.activityresult

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.RequestMultiplePermissions]: asks for several runtime permissions;
 * the result maps each permission to whether it was granted.
 */
class RequestMultiplePermissionsLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Array<String>, Map<String, Boolean>>(
        caller, ActivityResultContracts.RequestMultiplePermissions()
    )
