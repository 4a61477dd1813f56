package com.tencent.qqmusic.geekbench.tools

import android.util.Log
import com.tencent.qqmusic.geekbench.bean.ILogInterface

object GeekbenchLog : ILogInterface {

    private var logger: ILogInterface? = null

    fun setLogger(logger: ILogInterface?) {
        // Passing null restores the android.util.Log fallback.
        GeekbenchLog.logger = logger
    }

    override fun logError(tag: String, e: Throwable) {
        // With no logger set, this falls back to android.util.Log. Errors go out at warn level,
        // with only the exception's toString.
        logger?.logError(tag, e) ?: Log.w(tag, "$e")
    }

    override fun logInfo(tag: String, msg: String) {
        logger?.logInfo(tag, msg) ?: Log.i(tag, msg)
    }
}
