/*
 * Passes host settings into LoginConfig's shared fields, and the log path and printer into RLog.
 */
package com.tencent.qqmusic.login.business

object LoginInterface {
    fun setAppid(appid: Long) {
        LoginConfig.mAppid = appid
    }

    fun setLogPath(path: String) {
        RLog.setLogFilePath(path)
    }

    fun setLogPrinter(printer: LogPrinter) {
        // Wraps the host's LogPrinter in the lambda RLog expects.
        RLog.setPrinter { sev, tag, msg ->
            printer.print(sev, tag, msg)
        }

    }

    fun setGray(gray: Boolean){
        LoginConfig.isGray = gray
    }
}
