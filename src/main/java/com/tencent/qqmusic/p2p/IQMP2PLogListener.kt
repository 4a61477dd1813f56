/*
 * Sink for the downloader's log output, one method per level, each taking a nullable tag and
 * message.
 */
package com.tencent.qqmusic.p2p

/**
 * 日志记录模块
 */
interface IQMP2PLogListener {
    fun logWarn(tag: String?, msg: String?)
    fun logVerbose(tag: String?, msg: String?)
    fun logError(tag: String?, msg: String?)
    fun logDebug(tag: String?, msg: String?)
    fun logInfo(tag: String?, msg: String?)
}
