/*
 * Splits the log file at srcPath into pieces under destPath by passing a fixed second argument of
 * 5 to LogsFileUtil.splitFile, which reports through divideResult.
 */
package com.tencent.qqmusic.logupload

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.feedback.LogsFileUtil

object UploadFileDivider {
    private val TAG = "UploadFileDivider"

    @JvmStatic
    fun splitFile(
        srcPath: String,
        destPath: String,
        divideResult: LogsFileUtil.SplitFileResult,
    ) {
        MLog.i(TAG, "[splitFile]begin")
        LogsFileUtil.splitFile(
            srcPath,
            5,
            destPath,
            divideResult,
        )
    }
}
