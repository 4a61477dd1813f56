/*
 * Receives the log calls that QLog forwards with the tag already prefixed; QLog holds at most one
 * implementation, installed through replaceLogProxy.
 */
package com.tencent.qqmusic.xquic.log

/**
 * XQUIC 日志代理接口
 */
interface XQuicLogProxy {
    companion object {
        const val LOG_VERBOSE = -1
        const val LOG_INFO = 0
        const val LOG_WARNING = 1
        const val LOG_ERROR = 2
        const val LOG_FATAL = 3
        const val LOG_DEBUG = 4
        const val LOG_NUM_SEVERITIES = 5
    }

    fun d(tag: String, msg: String?)
    fun e(tag: String, msg: String?)
    fun i(tag: String, msg: String?)
    fun v(tag: String, msg: String?)
    fun w(tag: String, msg: String?)
}
