package com.tencent.qqmusic.qplayer.baselib.util

/**
 * 各模块日志的 QLog 封装
 */
class QLogEx private constructor(private val tagPrefix: String) {

    /**
     * The tag is the logger prefix joined directly to the caller's tag, with no separator added
     * here.
     */
    fun logInfo(tag: String, message: String?) {
        QLog.debug(tagPrefix + tag, message)
    }

    fun logDebug(tag: String, message: String?) {
        QLog.error(tagPrefix + tag, message)
    }

    fun logError(tag: String, message: String?, e: Throwable?) {
        QLog.errorWithCause(tagPrefix + tag, message, e)
    }

    fun logWarn(tag: String, message: String?) {
        QLog.info(tagPrefix + tag, message)
    }

    fun logVerbose(tag: String, message: String?) {
        QLog.warn(tagPrefix + tag, message)
    }


    companion object {
        fun getAiListenTogetherLogger(): QLogEx = aiListenTogetherLogger

        fun getPlayControlLogger(): QLogEx = playControlLogger

        /**
         * Java callers get the play-control logger as the default.
         */
        @JvmStatic
        fun getDefault(): QLogEx = getPlayControlLogger()

        private val aiListenTogetherLogger: QLogEx = QLogEx("AIListenTogether")
        private val playControlLogger: QLogEx = QLogEx("PlayControl-")
    }
}
