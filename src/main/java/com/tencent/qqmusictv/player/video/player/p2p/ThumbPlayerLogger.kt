/*
 * Adapts ThumbPlayer's log listener callbacks to QVLog, forwarding tag and message unchanged at
 * the matching level.
 */
package com.tencent.qqmusictv.player.video.player.p2p

import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.thumbplayer.api.TPPlayerMgr

class ThumbPlayerLogger : TPPlayerMgr.OnLogListener {
    override fun d(tag: String, msg: String): Int {
        QVLog.Companion.debug(tag, msg)
        return 0
    }

    override fun e(tag: String, msg: String): Int {
        QVLog.Companion.error(tag, msg)
        return 0
    }

    override fun i(tag: String, msg: String): Int {
        QVLog.Companion.info(tag, msg)
        return 0
    }

    /**
     * Verbose messages go to QVLog's debug level; like every method here, this returns 0.
     */
    override fun v(tag: String, msg: String): Int {
        QVLog.Companion.debug(tag, msg)
        return 0
    }

    override fun w(tag: String, msg: String): Int {
        QVLog.Companion.warn(tag, msg)
        return 0
    }
}
