/*
 * Snapshot of wall-clock and since-boot milliseconds at construction; two snapshots give a
 * duration.
 */
package com.tencent.netproxy.statics

import android.os.SystemClock

/**
 * 用于测量网络耗时等
 */
class TimeDuringHelper {
    val wallTimeMillis = System.currentTimeMillis()
    val elapsedRealtime = SystemClock.elapsedRealtime()
}
