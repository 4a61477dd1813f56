package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Holds a shared counter that the upload collector adds to; the completion step only reads it to
 * report how many items were uploaded.
 */
internal class UploadTmpFileCompletion(
    private val count: Ref.IntRef,
) {
    // Runs when the tmp-file upload flow finishes; only the uploaded count is logged.
    suspend fun onCompletion(
        receiver: FlowCollector<List<String>>,
        cause: Throwable?,
    ) {
        // A zero count means nothing went through as a batch, so no log line is written.
        if (count.element > 0) {
            MLog.d("DataUploadHandler", "[uploadContentFromTmpFile] complete ${count.element}.")
        }
    }
}
