/*
 * Appends one serialized record followed by a newline to the handler's tmp file.
 */
package com.tencent.qqmusic.insight.report

internal class WriteData2FileAction(
    private val handler: AbsDataUploadHandler,
    private val content: String,
) {
    operator fun invoke() {
        val tmpFile = handler.tmpFile()
        tmpFile.appendText(content)
        tmpFile.appendText("\n")
    }
}
