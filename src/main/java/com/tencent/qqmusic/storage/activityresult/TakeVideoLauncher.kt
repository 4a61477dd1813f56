/*
 * Records video into a caller-supplied Uri and judges success by the written file's size, not by
 * the contract's result. launchForUriFlow suspends in launchForUriResult, which calls
 * launchForUri. launchForUri runs the inherited launch and passes on the Uri when getFileSize is
 * positive, or null otherwise. A null cancels the suspension, so only a non-null Uri is ever
 * emitted.
 */
package com.tencent.qqmusic.storage.activityresult

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * [ActivityResultContracts.TakeVideo]，调用系统录像，输入为输出 [Uri]。
 * Flow/协程在文件大小无效时取消。
 */
class TakeVideoLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Uri, Bitmap>(caller, ActivityResultContracts.TakeVideo()) {

    fun launchForUriFlow(uri: Uri): Flow<Uri?> = flow {
        emit(launchForUriResult(uri))
    }

    /**
     * Gives 0 when the query returns no cursor, no row or no SIZE column.
     */
    private fun getFileSize(uri: Uri): Long {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val size = if (sizeIndex >= 0) it.getLong(sizeIndex) else null
                size?.let { s ->
                    if (s != 0L) s else try {
                        context.contentResolver.openFileDescriptor(uri, "r")?.use { fd -> fd.statSize }
                    } catch (e: FileNotFoundException) {
                        0L
                    }
                }
            } else null
        } ?: 0L
    }

    // 录像结束后按文件大小判断是否成功，成功回调 Uri，否则回调 null
    private fun launchForUri(uri: Uri, callback: ActivityResultCallback<Uri?>) {
        launch(uri) {
            // The Bitmap result is ignored, so a size of 0 counts as a failed recording.
            if (getFileSize(uri) > 0L) {
                callback.onActivityResult(uri)
            } else {
                callback.onActivityResult(null)
            }
        }
    }

    private suspend fun launchForUriResult(uri: Uri): Uri? = suspendCancellableCoroutine { continuation ->
        launchForUri(uri, ActivityResultCallback {
            if (it != null) {
                continuation.resume(it)
            } else {
                continuation.cancel()
            }
        })
    }
}
