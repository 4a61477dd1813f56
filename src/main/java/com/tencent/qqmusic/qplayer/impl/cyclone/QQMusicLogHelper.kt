/*
 * Provides a Logger.LogProxy that forwards to MLog after filtering. The d, i and plain e methods
 * go through isLoggable, so tags containing cyclone print only when LogUtil accepts the message,
 * and other tags drop debug-level output unless debug is on. The e overload that takes a throwable
 * is never filtered.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.tencent.qqmusic.component.log.Logger
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import java.net.SocketTimeoutException

object QQMusicLogHelper {

    /**
     * Read once when the object is first initialised, so later changes to Global.isDebug are not
     * seen.
     */
    private val debugEnabled = Global.isDebug

    private var logProxy: Logger.LogProxy = object : Logger.LogProxy {

        override fun d(tag: String, msg: String) {
            if (isLoggable(tag, msg, true)) {
                MLog.d(tag, msg)
            }
        }

        override fun i(tag: String, msg: String) {
            if (isLoggable(tag, msg)) {
                MLog.i(tag, msg)
            }
        }

        override fun e(tag: String, msg: String) {
            if (isLoggable(tag, msg)) {
                MLog.e(tag, msg)
            }
        }

        override fun e(tag: String, msg: String, t: Throwable) {
            // Timeouts are logged without the throwable, so no stack trace is printed for them.
            if (t is SocketTimeoutException) {
                MLog.e(tag, msg)
            } else {
                MLog.e(tag, msg, t)
            }
        }
    }

    // Cyclone tags are filtered by LogUtil; other debug-level logs only print in debug mode
    private fun isLoggable(
        tag: String,
        msg: String,
        isDebugLevel: Boolean = false
    ): Boolean {
        var loggable = false
        // The match is case-sensitive. For example, tag Player at debug level returns
        // debugEnabled, and at info level returns true.
        if (tag.contains("cyclone")) {
            loggable = LogUtil.isRidNeedPrint(msg)
        } else {
            loggable = if (!isDebugLevel) true else debugEnabled
        }
        return loggable
    }

    fun getLogProxy(): Logger.LogProxy {
        return logProxy
    }
}
