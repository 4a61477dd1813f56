package com.tencent.qqmusictv.player.video.player

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Log of the video player: every line carries the id of the media being played (set by the
 * player when it opens a media item), so the lines of one playback can be found together.
 */
class QVLog {
    companion object {
        @Volatile
        private var mediaId: String = "null"

        @JvmStatic
        fun setMediaId(mediaId: String?) {
            this.mediaId = mediaId ?: "null"
        }

        private fun withMedia(msg: String?): String = "[mediaId:$mediaId] $msg"

        @JvmStatic
        fun debug(tag: String, msg: String?) = MLog.d(tag, withMedia(msg))

        @JvmStatic
        fun info(tag: String, msg: String?) = MLog.i(tag, withMedia(msg))

        @JvmStatic
        fun i(tag: String, msg: String?) = info(tag, msg)

        @JvmStatic
        fun log(tag: String, msg: String?) = info(tag, msg)

        @JvmStatic
        fun warn(tag: String, msg: String?) = MLog.w(tag, withMedia(msg))

        @JvmStatic
        fun error(tag: String, msg: String?) = MLog.e(tag, withMedia(msg))

        @JvmStatic
        fun exception(tag: String, e: Throwable?) = MLog.e(tag, withMedia(e?.toString()), e)

        @JvmStatic
        fun printException(tag: String, e: Throwable?) = exception(tag, e)

        /** The current thread's stack, one frame a line, for logging who called. */
        @JvmStatic
        fun callStack(): String {
            val sb = StringBuilder("\n")
            for (element in Thread.currentThread().stackTrace) {
                sb.append(element.toString()).append('\n')
            }
            return sb.toString()
        }
    }
}
