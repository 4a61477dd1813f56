/*
 * Splits a log file by passing srcPath, the constant 5, destPath and the caller's result object to
 * LogsFileUtil.split, after the usual SwordSwitches and SwordProxy check.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.log.utils.LogsFileUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object UploadFileDivider {
    private const val TAG = "UploadFileDivider"

    @JvmStatic
    fun splitFile(
        srcPath: String,
        destPath: String,
        divideResult: LogsFileUtil.SplitFileResult
    ) {
        // When this switch bit is set and the proxy reports the call as supported, the method
        // returns without splitting and without touching divideResult itself.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[111].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(
                arrayOf(srcPath, destPath, divideResult),
                null,
                45693
            )

            if (proxy.isSupported) {
                return
            }
        }
        QLog.info(TAG, "[splitFile]begin")
        // splitFile returns nothing, so callers learn the outcome only through divideResult, as
        // LogsFileUtil.split uses it.
        LogsFileUtil.split(srcPath, 5, destPath, divideResult)
    }
}
