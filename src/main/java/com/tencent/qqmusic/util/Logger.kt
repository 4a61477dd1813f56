package com.tencent.qqmusic.util

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Logger handed to repositories and managers; by default each call goes to [MLog].
 */
open class Logger {

    open fun info(tag: String, msg: String) = MLog.i(tag, msg)

    open fun error(tag: String, msg: String) = MLog.e(tag, msg)

    open fun error(tag: String, msg: String, t: Throwable?) = MLog.e(tag, msg, t)
}
