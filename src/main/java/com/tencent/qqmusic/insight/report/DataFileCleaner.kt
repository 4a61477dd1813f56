/*
 * Applies the same size check as the buffer cleaner, but to the data file: invoking the object
 * deletes the file when it is larger than maxCacheBytes, and the log message names the data file
 * as the one dropped.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

internal class DataFileCleaner(val file: File, val uploadHandler: AbsDataUploadHandler) : () -> Unit {

    override fun invoke(): Unit {
        file.deleteIfTooLarge()
    }

    private fun File.deleteIfTooLarge() {
        val switches6 = SwordSwitches.switches6
        // Bit 5 of switches6[442] gates the proxy check; a supported proxy result skips the size
        // check entirely.
        if (switches6 != null && (switches6[442].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this@DataFileCleaner,
                59542
            ).isSupported
        ) {
            return
        }
        if (exists() && length() > uploadHandler.getStatisticsConfig().maxCacheBytes) {
            MLog.d(
                "DataUploadHandler",
                "[clearFile] The data file is too large, delete this file, and discard relevant information"
            )
            delete()
        }
    }
}
