/*
 * Deletes the buffer file once it grows past the handler's configured maxCacheBytes; as a
 * no-argument function object, it can be passed wherever a () -> Unit callback is expected.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

internal class BufferFileCleaner(val file: File, val uploadHandler: AbsDataUploadHandler) : () -> Unit {

    override fun invoke(): Unit {
        file.deleteIfTooLarge()
    }

    // 如果缓存文件过大就删除
    private fun File.deleteIfTooLarge() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[442].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this@BufferFileCleaner,
                59541
            ).isSupported
        ) {
            return
        }
        // The limit is read from the config on each call and compared strictly: with maxCacheBytes
        // 1024, a 1024-byte file is kept and a 1025-byte file is deleted.
        if (exists() && length() > uploadHandler.getStatisticsConfig().maxCacheBytes) {
            MLog.d(
                "DataUploadHandler",
                "[clearFile] The buffer file is too large, delete this file, and discard relevant information"
            )
            delete()
        }
    }
}
