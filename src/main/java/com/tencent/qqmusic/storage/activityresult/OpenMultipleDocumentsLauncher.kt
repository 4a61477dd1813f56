package com.tencent.qqmusic.storage.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.OpenMultipleDocuments]: opens several documents of the given mime types.
 */
class OpenMultipleDocumentsLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Array<String>, List<Uri>>(caller, ActivityResultContracts.OpenMultipleDocuments())
