/*
 * Throttles playback starts to one per 200 ms window. isOkAfterStart atomically moves the flag
 * from true to false and schedules a timer task that sets it back after 200 ms. isSafe only reads
 * the flag, and reset runs the pending task at once to reopen the window early.
 */
package com.tencent.qqmusiccar.v2.utils.music

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 防止短时间内（200ms）重复启动播放
 */
object PlayBuilderSafeAnchor {
    @Volatile
    private var safeAnchorFlag = AtomicBoolean(true)

    private var nextSafeTimer: NextSafeTimer? = null

    /**
     * Timer(true) runs its tasks on a daemon thread, so it does not keep the process alive.
     */
    private val timer = Timer(true)

    private fun scheduleNextSafeTimer() {
        nextSafeTimer = NextSafeTimer()
        timer.schedule(nextSafeTimer!!, 200)
    }

    val isSafe: Boolean
        @Synchronized get() = safeAnchorFlag.get()

    @Synchronized
    fun reset() {
        MLog.d("PlayBuilderSafeAnchor", "[reset] hardcode reset!!")
        // The task cancels itself when run here, so its scheduled run is skipped; before any start
        // this does nothing.
        nextSafeTimer?.run()
    }

    val isOkAfterStart: Boolean
        @Synchronized get() {
            MLog.d("PlayBuilderSafeAnchor", "[startWithSafeAnchor] isSafe: $isSafe")
            // Only the first caller in a window wins; later callers get false until the timer or
            // reset restores the flag.
            if (safeAnchorFlag.compareAndSet(true, false)) {
                scheduleNextSafeTimer()
                return true
            }
            return false
        }

    private class NextSafeTimer : TimerTask() {
        override fun run() {
            try {
                MLog.d("PlayBuilderSafeAnchor", "[mNextSafeAnchor]-->safeAnchor = true")
                safeAnchorFlag.compareAndSet(false, true)
                cancel()
            } catch (e: Exception) {
                MLog.e("PlayBuilderSafeAnchor", e)
            }
        }
    }
}
