/*
 * Pins a server timestamp to the elapsedRealtime at which it arrived. The current time is that
 * timestamp plus the elapsed time since. The system clock is used before any sync or if the result
 * is not positive. Updates are accepted at most once a minute.
 */
package com.tencent.qqmusic.qplayer.baselib.util.ntp

import android.os.SystemClock

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * NTP 时间管理
 */
object NTPTimeManager {

    private var serverTimeMillis: Long = -1L
    private var syncElapsedRealtime: Long = -1L

    fun getCurrentTimeMillis(): Long {
        val currentTimeMillis = if (serverTimeMillis > 0) {
            // Synced at elapsed 10000 with server 1000000, a read at elapsed 15000 gives 1005000.
            val ntpCurrent = (SystemClock.elapsedRealtime() - syncElapsedRealtime) + serverTimeMillis
            ntpCurrent.takeIf { it > 0 } ?: System.currentTimeMillis()
        } else {
            System.currentTimeMillis()
        }
        return currentTimeMillis
    }

    fun updateServerTime(time: Long) {
        val intervalFromLastSyncByElapsedRealtime = SystemClock.elapsedRealtime() - syncElapsedRealtime
        // 60000 ms. Before the first sync syncElapsedRealtime is -1, so that sync is skipped if
        // the device has been up for under a minute.
        if (time > 0L && intervalFromLastSyncByElapsedRealtime > 1 * 60 * 1000) {//距上次同步超过一分钟才更新
            MLog.d("NTPTimeManager", "updateServerTime: $time")
            serverTimeMillis = time
            syncElapsedRealtime = SystemClock.elapsedRealtime()
        }
    }

}
