/*
 * Logging facade over MLog. Each method puts the calling thread's description in front of the
 * message and forwards it to the MLog level of the same name. Many overloads are only aliases that
 * delegate to the core methods, so they all log the same way. formatTag passes the tag through
 * unchanged. flush runs MLog.flushLog asynchronously.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog

object QLog {
    @JvmStatic
    fun warn(tag: String, msg: String?) {
        // The string template writes a null msg as the text "null".
        MLog.w(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        MLog.e(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun errorThrowable(tag: String, e: Throwable?) {
        // Logs the fixed message "error" together with the throwable, so the tag is the only
        // context.
        MLog.e(formatTag(tag), "${threadName()} error", e)
    }

    @JvmStatic
    fun errorWithCause(tag: String, msg: String?, e: Throwable?) {
        MLog.e(formatTag(tag), "${threadName()} $msg", e)
    }

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        MLog.d(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        MLog.i(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun infoWithCause(tag: String, msg: String?, e: Throwable?) {
        MLog.i(formatTag(tag), "${threadName()} $msg", e)
    }

    @JvmStatic
    fun verbose(tag: String, msg: String?) {
        MLog.v(formatTag(tag), "${threadName()} $msg")
    }

    // Other forms some callers use for the methods above.
    @JvmStatic
    fun error(tag: String, msg: String?, e: Throwable?) = errorWithCause(tag, msg, e)

    @JvmStatic
    fun errorWithException(tag: String, msg: String?, e: Throwable?) = errorWithCause(tag, msg, e)

    @JvmStatic
    fun printException(tag: String, e: Throwable?) = errorThrowable(tag, e)

    /** A message that should always reach the log; logged at info level. */
    @JvmStatic
    fun important(tag: String, msg: String?) = info(tag, msg)

    // Short names some callers use for the methods above.
    @JvmStatic
    fun e(tag: String, msg: String?) = error(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?, e: Throwable?) = errorWithCause(tag, msg, e)

    @JvmStatic
    fun w(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?, e: Throwable?) = infoWithCause(tag, msg, e)

    @JvmStatic
    fun d(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun v(tag: String, msg: String?) = verbose(tag, msg)

    @JvmStatic
    fun flush() {
        // Runs as an IO coroutine, so flush returns before the log has actually been written out.
        AppScope.instance.launchIO {
            MLog.flushLog()
        }
    }

    private fun formatTag(tag: String): String {
        return tag
    }

    private fun threadName(): String {
        // myLooper is null on a thread without a looper, so only the main thread matches here.
        val threadName = if (Looper.myLooper() == Looper.getMainLooper()) {
            "Thread[main]"
        } else {
            // Thread.toString gives the thread's name, priority and group, such as
            // "Thread[worker,5,main]".
            Thread.currentThread().toString()
        }
        return threadName
    }
}
