package com.tencent.qqmusic.storage.activityresult

import android.graphics.Bitmap
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * [ActivityResultContracts.TakePicturePreview]，拍照获取预览 Bitmap，输入为 Void（无输出 Uri）。
 */
class TakePicturePreviewLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Void, Bitmap>(caller, ActivityResultContracts.TakePicturePreview())
