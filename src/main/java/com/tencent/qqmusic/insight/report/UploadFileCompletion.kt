package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Reads the same shared counter as the collector, so its log shows only the items sent in
 * successful batches.
 */
internal class UploadFileCompletion(
    private val count: Ref.IntRef,
) {
    // Runs when the file upload flow finishes; only the uploaded count is logged.
    suspend fun onCompletion(
        receiver: FlowCollector<List<String>>,
        cause: Throwable?,
    ) {
        // Skipped when the count is zero, so an empty or fully failed upload writes no log line.
        if (count.element > 0) {
            MLog.d("DataUploadHandler", "[uploadContentFromFile] complete ${count.element}.")
        }
    }
}
