/*
 * Holds timestamps for the phases of one request, each captured as a wall-clock time and a
 * monotonic elapsed value. Phase costs are derived from the elapsed values only, so wall-clock
 * changes do not distort durations. Every stamp starts as ZERO until a caller replaces it with
 * currentTimeInfo().
 */
package com.tencent.qqmusic.innovation.network.task

import android.os.SystemClock

/**
 * 请求的时间信息
 *
 */
class RequestTimeInfo {

    companion object {
        @JvmField
        val ZERO = TimeInfo(0, 0)
        @JvmField
        val EMPTY = RequestTimeInfo()

        @JvmStatic
        fun currentTimeInfo(): TimeInfo {
            return TimeInfo(
                System.currentTimeMillis(),
                SystemClock.elapsedRealtime(),
            )
        }
    }

    /**
     * time feeds wall-clock reporting such as State.start, while elapsed feeds the cost getters.
     */
    data class TimeInfo(@JvmField val time: Long, @JvmField val elapsed: Long)

    @JvmField
    var totalStart: TimeInfo = ZERO
    @JvmField
    var queueStart: TimeInfo = ZERO
    @JvmField
    var requestStart: TimeInfo = ZERO
    @JvmField
    var requestEnd: TimeInfo = ZERO
    @JvmField
    var dnsStart: TimeInfo = ZERO
    @JvmField
    var dnsEnd: TimeInfo = ZERO
    @JvmField
    var tcpStart: TimeInfo = ZERO
    @JvmField
    var tcpEnd: TimeInfo = ZERO
    @JvmField
    var tlsStart: TimeInfo = ZERO
    @JvmField
    var tlsEnd: TimeInfo = ZERO
    @JvmField
    var sendStart: TimeInfo = ZERO
    @JvmField
    var sendEnd: TimeInfo = ZERO
    @JvmField
    var totalEnd: TimeInfo = ZERO

    /**
     * If neither stamp of a pair has been set, both are ZERO and the cost is 0.
     */
    val dnsCost: Long
        get() = dnsEnd.elapsed - dnsStart.elapsed
    val requestCost: Long
        get() = requestEnd.elapsed - requestStart.elapsed
    val tcpCost: Long
        get() = tcpEnd.elapsed - tcpStart.elapsed
    val tlsCost: Long
        get() = tlsEnd.elapsed - tlsStart.elapsed

    /**
     * Spans from totalStart to totalEnd, whereas requestCost covers only the network request
     * itself.
     */
    val totalCost: Long
        get() = totalEnd.elapsed - totalStart.elapsed
}
