package com.tencent.qqmusic.login.business

/**
 * Where the login module's logs go. level: 1 debug, 2 info, 3 error.
 */
fun interface LogPrinter {
    fun print(level: Int, tag: String, msg: String)
}
