/*
 * Sends the library's log calls through one replaceable IFireEyeLog delegate, which starts as
 * DefaultFireEyeLog. Each level method adds a fixed "FireEyeLog#" prefix to the caller's tag. The
 * delegate is shared static state, so setDelegate changes the output of every later call.
 */
package com.lordaren.fireeye.lib.base

import android.util.Log
import com.lordaren.fireeye.lib.base.api.IFireEyeLog
import com.lordaren.fireeye.lib.base.impl.DefaultFireEyeLog

class FireEyeLog {

    companion object {

        /**
         * Every companion method except logFormatted reads this at call time.
         */
        private var delegate: IFireEyeLog = DefaultFireEyeLog()

        @JvmStatic
        fun setDelegate(log: IFireEyeLog) {
            delegate = log
        }

        @JvmStatic
        fun info(tag: String, message: String) {
            // For example, info("Net", "ok") reaches the delegate with the tag "FireEyeLog#Net".
            delegate.i("FireEyeLog#$tag", message)
        }

        @JvmStatic
        fun error(tag: String, message: String) {
            delegate.e("FireEyeLog#$tag", message)
        }

        @JvmStatic
        fun errorThrowable(tag: String, message: String, throwable: Throwable) {
            delegate.e("FireEyeLog#$tag", message, throwable)
        }

        @JvmStatic
        fun warn(tag: String, message: String) {
            delegate.w("FireEyeLog#$tag", message)
        }

        @JvmStatic
        fun debug(tag: String, message: String) {
            delegate.d("FireEyeLog#$tag", message)
        }

        @JvmStatic
        fun infoThrowable(tag: String, message: String, throwable: Throwable) {
            delegate.i("FireEyeLog#$tag", message, throwable)
        }

        // Logs straight to android.util.Log, bypassing the delegate.
        fun logFormatted(
            tag: String?, throwable: Throwable?, format: String?,
            vararg params: Any
        ) {
            var msg = format
            // Formatting runs only when params are given, so format must be non-null then; with no
            // params, a "%" in format is logged as is.
            if (params.isNotEmpty()) {
                msg = String.format(format!!, *params)
            }
            // This always logs at error level; a null message becomes empty, followed by two
            // spaces and the throwable's stack trace.
            Log.e(tag, "${msg ?: ""}  ${Log.getStackTraceString(throwable)}")
        }
    }
}
