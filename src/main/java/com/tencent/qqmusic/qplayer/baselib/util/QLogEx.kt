/*
 * Prefixes every tag with a fixed module string and forwards the message to QLog. The short
 * aliases call the long-named methods. The companion holds two shared instances. getDefault,
 * instance and getInstance all return the play-control instance.
 */
package com.tencent.qqmusic.qplayer.baselib.util

/**
 * 各模块日志的 QLog 封装
 */
class QLogEx private constructor(private val tagPrefix: String) {

    fun logInfo(tag: String, message: String?) {
        QLog.debug(tagPrefix + tag, message)
    }

    fun logDebug(tag: String, message: String?) {
        QLog.error(tagPrefix + tag, message)
    }

    /**
     * Only this path forwards a Throwable; error passes null for it and exception passes the
     * caller's.
     */
    fun logError(tag: String, message: String?, e: Throwable?) {
        QLog.errorWithCause(tagPrefix + tag, message, e)
    }

    fun logWarn(tag: String, message: String?) {
        QLog.info(tagPrefix + tag, message)
    }

    fun logVerbose(tag: String, message: String?) {
        QLog.warn(tagPrefix + tag, message)
    }

    // Short names used by the player code.
    fun info(tag: String, message: String?) = logInfo(tag, message)

    fun i(tag: String, message: String?) = logInfo(tag, message)

    fun debug(tag: String, message: String?) = logDebug(tag, message)

    fun warn(tag: String, message: String?) = logWarn(tag, message)

    fun error(tag: String, message: String?) = logError(tag, message, null)

    fun exception(tag: String, message: String?, e: Throwable?) = logError(tag, message, e)

    companion object {
        fun getAiListenTogetherLogger(): QLogEx = aiListenTogetherLogger

        fun getPlayControlLogger(): QLogEx = playControlLogger

        @JvmStatic
        fun getDefault(): QLogEx = getPlayControlLogger()

        // The prefix is joined directly to the tag, so tag "Seek" becomes "AIListenTogetherSeek"
        // here but "PlayControl-Seek" below.
        @JvmField val aiListenTogetherLogger: QLogEx = QLogEx("AIListenTogether")
        @JvmField val playControlLogger: QLogEx = QLogEx("PlayControl-")

        /**
         * The play-control logger, under the names the player code asks for it.
         */
        @JvmField val instance: QLogEx = playControlLogger

        @JvmStatic
        fun getInstance(): QLogEx = playControlLogger
    }
}
