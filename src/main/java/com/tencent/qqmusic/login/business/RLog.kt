package com.tencent.qqmusic.login.business

import android.util.Log

/**
 * Log of the login module. Lines go to the printer the host sets (LoginInterface.setLogPrinter),
 * else to android.util.Log. The log file path is where the login libraries write their own logs.
 */
class RLog {
    companion object {
        const val LEVEL_DEBUG = 1
        const val LEVEL_INFO = 2
        const val LEVEL_ERROR = 3

        @Volatile
        private var printer: ((Int, String, String) -> Unit)? = null

        @Volatile
        private var logFilePath: String = ""

        fun setPrinter(printer: (level: Int, tag: String, msg: String) -> Unit) {
            this.printer = printer
        }

        fun setLogFilePath(path: String) {
            logFilePath = path
        }

        fun getLogFilePath(): String = logFilePath

        fun d(tag: String, msg: String?) = print(LEVEL_DEBUG, tag, msg.toString())

        fun i(tag: String, msg: String?) = print(LEVEL_INFO, tag, msg.toString())

        fun e(tag: String, msg: String?) = print(LEVEL_ERROR, tag, msg.toString())

        private fun print(level: Int, tag: String, msg: String) {
            val p = printer
            if (p != null) {
                p(level, tag, msg)
                return
            }
            when (level) {
                LEVEL_DEBUG -> Log.d(tag, msg)
                LEVEL_INFO -> Log.i(tag, msg)
                else -> Log.e(tag, msg)
            }
        }
    }
}
