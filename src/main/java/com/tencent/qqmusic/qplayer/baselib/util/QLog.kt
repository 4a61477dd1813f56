package com.tencent.qqmusic.qplayer.baselib.util

import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog

object QLog {
    @JvmStatic
    fun warn(tag: String, msg: String?) {
        MLog.w(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        MLog.e(formatTag(tag), "${threadName()} $msg")
    }

    @JvmStatic
    fun errorThrowable(tag: String, e: Throwable?) {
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

    @JvmStatic
    fun flush() {
        // Flushing is moved to the IO scope so that callers, including the main thread, do not
        // block on log writes.
        AppScope.instance.launchIO {
            MLog.flushLog()
        }
    }

    /**
     * Returns the tag unchanged; every log method routes its tag through here.
     */
    private fun formatTag(tag: String): String {
        return tag
    }

    private fun threadName(): String {
        // The main thread is detected by its looper and labelled with a fixed name, while other
        // threads use Thread.toString().
        val threadName = if (Looper.myLooper() == Looper.getMainLooper()) {
            "Thread[main]"
        } else {
            Thread.currentThread().toString()
        }
        return threadName
    }
}
