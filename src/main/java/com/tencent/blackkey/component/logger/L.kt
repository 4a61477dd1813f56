/*
 * Sends the framework's log calls to MLog at five levels; each level has a vararg form whose
 * message goes through format and a Throwable form whose message is written unformatted.
 */
package com.tencent.blackkey.component.logger

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Logging facade of the framework, written to the app's log. A message with args is a format
 * string (String.format); without args it is written as it is.
 */
object L {

    /**
     * A null message becomes ""; with no args the text is returned untouched, so a lone "%" never
     * reaches String.format.
     */
    private fun format(msg: String?, args: Array<out Any?>): String {
        val text = msg ?: ""
        if (args.isEmpty()) {
            return text
        }
        // A malformed pattern or missing args would throw; the raw text is logged instead.
        return try {
            String.format(text, *args)
        } catch (e: Exception) {
            text
        }
    }

    @JvmStatic
    fun verbose(tag: String, msg: String?, vararg args: Any?) = MLog.v(tag, format(msg, args))

    /**
     * A call whose third argument is a Throwable resolves here rather than to the vararg overload.
     */
    @JvmStatic
    fun verbose(tag: String, msg: String?, t: Throwable?) = MLog.v(tag, msg ?: "", t)

    @JvmStatic
    fun debug(tag: String, msg: String?, vararg args: Any?) = MLog.d(tag, format(msg, args))

    @JvmStatic
    fun debug(tag: String, msg: String?, t: Throwable?) = MLog.d(tag, msg ?: "", t)

    @JvmStatic
    fun info(tag: String, msg: String?, vararg args: Any?) = MLog.i(tag, format(msg, args))

    @JvmStatic
    fun info(tag: String, msg: String?, t: Throwable?) = MLog.i(tag, msg ?: "", t)

    @JvmStatic
    fun warn(tag: String, msg: String?, vararg args: Any?) = MLog.w(tag, format(msg, args))

    @JvmStatic
    fun warn(tag: String, msg: String?, t: Throwable?) = MLog.w(tag, msg ?: "", t)

    @JvmStatic
    fun error(tag: String, msg: String?, vararg args: Any?) = MLog.e(tag, format(msg, args))

    /**
     * Throwable comes before msg here, so the message can still take format args.
     */
    @JvmStatic
    fun error(tag: String, t: Throwable?, msg: String?, vararg args: Any?) =
        MLog.e(tag, format(msg, args), t)

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String?, t: Throwable?) = MLog.e(tag, msg ?: "", t)
}
