/*
 * Provides fixed storage locations; logDir is worked out once, on first use, and points at the
 * app-private "log" directory.
 */
package com.tencent.qqmusic.qplayer.baselib.storage

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

/**
 * 规划目录
 */

object QStorages {

    private val logDir: File by lazy(object : () -> File {
        override fun invoke(): File {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[454].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 48437)
                if (proxy.isSupported) {
                    return proxy.result as File
                }
            }
            // Context.getDir creates the "log" directory if it is missing; mode 0 is private to
            // the app.
            return File(UtilContext.getContext().getDir("log", 0).absolutePath)
        }
    })

}
