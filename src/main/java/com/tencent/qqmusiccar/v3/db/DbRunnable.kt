/*
 * Wraps a block as a Runnable. Any Exception the block throws is logged, then rethrown only when
 * QQMusicConfig.isQQMusicAvailable() is true and otherwise swallowed. Errors that are not
 * Exceptions are not caught.
 */
package com.tencent.qqmusiccar.v3.db

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DbRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1141].toInt() and 1) > 0) {
            // When the proxy reports supported, the block is skipped entirely.
            if (SwordProxy.proxyOneArg(null, this, 31529).isSupported) return
        }
        try {
            block()
        } catch (e: Exception) {
            MLog.e("DbRunnable", "run err", e)
            if (QQMusicConfig.isQQMusicAvailable()) {
                throw e
            }
        }
    }
}
