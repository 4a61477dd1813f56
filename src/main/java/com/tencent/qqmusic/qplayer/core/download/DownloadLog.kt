/*
 * Adapts the downloader module's Log interface onto MLog and reports every level as enabled, so no
 * message is filtered out before MLog receives it.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qzdownloader.module.base.inter.Log

class DownloadLog : Log {
    override fun isDebugEnabled(): Boolean {
        return true
    }

    override fun isInfoEnabled(): Boolean {
        return true
    }

    override fun isWarnEnabled(): Boolean {
        return true
    }

    override fun isErrorEnabled(): Boolean {
        return true
    }

    override fun isVerboseEnabled(): Boolean {
        return true
    }

    /**
     * The throwable argument is forwarded only at the error level; v, d, i and w pass just the tag
     * and the message.
     */
    override fun v(tag: String?, msg: String?, throwable: Throwable?) {
        MLog.v(tag, msg)
    }

    override fun d(tag: String?, msg: String?, throwable: Throwable?) {
        MLog.d(tag, msg)
    }

    override fun i(tag: String?, msg: String?, throwable: Throwable?) {
        MLog.i(tag, msg)
    }

    override fun w(tag: String?, msg: String?, throwable: Throwable?) {
        MLog.w(tag, msg)
    }

    override fun e(tag: String?, msg: String?, throwable: Throwable?) {
        MLog.e(tag, msg, throwable)
    }

}
