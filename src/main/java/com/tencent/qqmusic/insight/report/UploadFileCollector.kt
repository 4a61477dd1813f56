/*
 * Uploads one batch of lines through the handler. On success it adds the batch size to the shared
 * count; otherwise it passes each line back to sendToFile.
 */
package com.tencent.qqmusic.insight.report

import kotlin.jvm.internal.Ref

internal class UploadFileCollector(
    private val handler: AbsDataUploadHandler,
    private val count: Ref.IntRef,
) {
    suspend operator fun invoke(data: List<String>) {
        if (handler.uploadData(data)) {
            count.element += data.size
            return
        }
        for (item in data) {
            handler.sendToFile(item)
        }
    }
}
