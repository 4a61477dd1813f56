/*
 * Measures named intervals on the elapsed-realtime clock: the first mark of a name stores a start
 * time, and the next replaces it with the elapsed span and logs that span with the time since
 * baseTime.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.ConcurrentHashMap

object DeltaTime {
    /** The object itself, for Java callers that read [DeltaTime].instance. */
    @JvmField
    val instance: DeltaTime = this


    private const val TAG = "DeltaTime"

    private val marks = ConcurrentHashMap<String, Long>()

    private var baseTime: Long = 0L

    private var initTime: Long = 0L

    /**
     * Only the first call made while initTime is still 0 takes effect; later calls are ignored.
     */
    fun initTime(time: Long) {
        if (initTime == 0L) {
            initTime = time
            baseTime = initTime
        }
    }

    fun mark(mark: String) {
        val time: Long = SystemClock.elapsedRealtime()
        val markTime: Long? = marks[mark]
        if (markTime == null || markTime <= 0) {
            marks[mark] = time
            MLog.i(TAG, "[markStart] : $mark")
        } else {
            // Example: started at 1000 and marked again at 1250, it stores 250; with baseTime 900
            // it logs 350 (+250).
            val deltaMarkTime = time - markTime
            val deltaTime = time - baseTime
            marks[mark] = deltaMarkTime
            MLog.i(TAG, "[markEnd] : $mark $deltaTime (+$deltaMarkTime)")
        }
    }


    /**
     * Returns 0 for a null or unknown name.
     */
    fun getMarkTime(mark: String?): Long {
        return if (mark != null) marks[mark] ?: 0 else 0
    }

}
