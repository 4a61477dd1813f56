/*
 * Static logging helpers that format a message with its arguments through Util4Common.format and
 * write it to MLog under the caller's tag, with no prefix. Any exception thrown while formatting
 * or logging is caught and logged under the MLogProxy tag, together with a bracketed level letter
 * and the current call stack, so it never reaches the caller. error, info and debug may first be
 * handed to SwordProxy when their switch bit is set. warn always logs directly, and logFormat
 * forwards to info.
 */
package com.tencent.qqmusiccommon.util

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object MLogProxy {

    @JvmStatic
    fun error(tag: String?, message: String?, vararg args: Any) {
        val switches1 = SwordSwitches.switches1
        // The proxy gets a null receiver; if it reports isSupported, nothing is logged.
        if (switches1 != null && ((switches1[104].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message, args), null, 838).isSupported
        ) {
            return
        }
        // The try covers both formatting and the MLog call. If either throws, the entry becomes
        // "[e]Exception:" followed by the exception and the stack text, with the common
        // indentation stripped by trimIndent.
        try {
            MLog.e(tag, Util4Common.format(message, *args))
        } catch (e: Exception) {
            val stack = CallStack.getCallStack()
            MLog.e(
                "MLogProxy", """
                [e]Exception: $e
                $stack
                """.trimIndent()
            )
        }
    }

    @JvmStatic
    fun info(tag: String?, message: String?, vararg args: Any) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[104].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message, args), null, 836).isSupported
        ) {
            return
        }
        try {
            MLog.i(tag, Util4Common.format(message, *args))
        } catch (e: Exception) {
            val stack = CallStack.getCallStack()
            MLog.e(
                "MLogProxy", """
                [i]Exception: $e
                $stack
                """.trimIndent()
            )
        }
    }

    @JvmStatic
    fun debug(tag: String?, message: String?, vararg args: Any) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[104].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message, args), null, 835).isSupported
        ) {
            return
        }
        try {
            MLog.d(tag, Util4Common.format(message, *args))
        } catch (e: Exception) {
            val stack = CallStack.getCallStack()
            MLog.e(
                "MLogProxy", """
                [d]Exception: $e
                $stack
                """.trimIndent()
            )
        }
    }

    /** Warning-level log of message formatted with args. */
    @JvmStatic
    fun warn(tag: String?, message: String?, vararg args: Any) {
        // There is no switch or proxy check here, so every call formats and logs.
        try {
            MLog.w(tag, Util4Common.format(message, *args))
        } catch (e: Exception) {
            val stack = CallStack.getCallStack()
            MLog.e(
                "MLogProxy", """
                [w]Exception: $e
                $stack
                """.trimIndent()
            )
        }
    }

    /** Info-level log of message formatted with args (same as info). */
    @JvmStatic
    fun logFormat(tag: String?, message: String?, vararg args: Any) {
        // Because it delegates, logFormat is also subject to info's switch and proxy check.
        info(tag, message, *args)
    }
}
