package com.tencent.qqmusic.storage.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.OpenDocumentTree]: lets the user choose a directory (optionally
 * starting at the given one); the result is null when nothing was chosen.
 */
class OpenDocumentTreeLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Uri?, Uri?>(caller, ActivityResultContracts.OpenDocumentTree())
