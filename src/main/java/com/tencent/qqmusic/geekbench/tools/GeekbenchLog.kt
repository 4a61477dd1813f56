/*
 * Routes log calls to a logger set with setLogger, or to Android's Log when none is set, writing
 * errors at warning level as the throwable's text.
 */
package com.tencent.qqmusic.geekbench.tools

import android.util.Log
import com.tencent.qqmusic.geekbench.bean.ILogInterface

object GeekbenchLog : ILogInterface {

    private var logger: ILogInterface? = null

    fun setLogger(logger: ILogInterface?) {
        GeekbenchLog.logger = logger
    }

    override fun e(tag: String, e: Throwable) {
        logger?.e(tag, e) ?: Log.w(tag, "$e")
    }

    override fun i(tag: String, msg: String) {
        logger?.i(tag, msg) ?: Log.i(tag, msg)
    }
}
