/*
 * Names log categories, each with an upload log name and an interval in milliseconds: 15 minutes
 * for Other and 30 seconds for the rest.
 */
package com.tencent.qqmusic.qplayer.log.scheduler

enum class LogType(logName: String, interval: Long) {
    Other("otherLog", 15 * 60 * 1000L),
    Crash("crashLog", 30 * 1000L),
    User("userUploadLog", 30 * 1000L),
    PullLog("pullUploadLog", 30 * 1000L);

    private val interval: Long = interval

    val logName: String = logName
}
