package com.tencent.qqmusic.storage.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.GetMultipleContents]: picks several items of a mime type.
 */
class GetMultipleContentsLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<String, List<Uri>>(caller, ActivityResultContracts.GetMultipleContents())
