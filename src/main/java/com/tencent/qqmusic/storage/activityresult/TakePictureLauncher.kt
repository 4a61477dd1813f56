/*
 * Takes a full-size photo into a caller-supplied Uri and hands that Uri back as a one-element
 * Flow. launchForUriFlow suspends in launchForUriResult, which starts the inherited launch with
 * the target Uri and resumes with that same Uri when the contract reports true.
 */
package com.tencent.qqmusic.storage.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * [ActivityResultContracts.TakePicture]，拍照获取完整图片（返回 Boolean，输入为输出 Uri）。
 */
class TakePictureLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Uri, Boolean>(caller, ActivityResultContracts.TakePicture()) {

    fun launchForUriFlow(uri: Uri): Flow<Uri> = flow {
        emit(launchForUriResult(uri))
    }

    // 拍照成功时返回传入的 Uri，失败时取消协程
    private suspend fun launchForUriResult(uri: Uri): Uri = suspendCancellableCoroutine { continuation ->
        launch(uri, ActivityResultCallback {
            if (it) {
                continuation.resume(uri)
            } else {
                // A false result cancels the suspension, so the collector gets a
                // CancellationException and nothing is emitted.
                continuation.cancel()
            }
        })
    }
}
