/*
 * Implements the LogApi logging switch. Disabling logging records the flag and then, on the IO
 * dispatcher, deletes every file MLogUtil collects from MLog's log directory and clears the app's
 * xlog directory. Enabling logging only records the flag.
 */
package com.tencent.qqmusic.qplayer.log

import com.tencent.qqmusic.innovation.common.logging.LogFileData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.logging.MLogUtil
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.core.log.LogApi
import com.tencent.qqmusic.qplayer.baselib.util.deleteChildRecursively
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LogApiImpl : LogApi {

    private var logEnabled: Boolean = true

    override suspend fun setLogEnable(enable: Boolean) {
        // A repeated call with the current value returns without touching any files.
        if (logEnabled == enable) return
        logEnabled = enable
        withContext(Dispatchers.IO) {
            // The 10 ms pause runs for both values, but only disabling does work after it.
            delay(10L)
            if (!enable) {
                val dir = File(MLog.getLogFilePath())
                if (dir.exists() && dir.isDirectory) {
                    val getter = ArrayList<LogFileData>()
                    MLogUtil.collectFiles(dir, getter)
                    getter.forEach { data ->
                        data.fileList.forEach { file ->
                            file.delete()
                        }
                    }
                }
                // This clears a separate xlog folder under the app's files directory, apart from
                // MLog's configured path.
                File(UtilContext.getApp().filesDir.toString() + File.separator + "xlog").deleteChildRecursively()
            }
        }
    }

}
