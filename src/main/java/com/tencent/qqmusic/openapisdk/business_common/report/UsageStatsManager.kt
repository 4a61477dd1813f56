/*
 * Measures app usage time with SystemClock.elapsedRealtime() and keeps each run's figure in MMKV
 * so the next run can read it. start() records the start time, loads the previous run's value,
 * resets the stored value to zero and registers the lifecycle observer. The observer's ON_START
 * sets the foreground start time. Its ON_STOP adds that foreground span to the running total and
 * stores the time elapsed since start().
 */
package com.tencent.qqmusic.openapisdk.business_common.report

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusiccommon.SimpleMMKV

object UsageStatsManager {

    private var appStartTime: Long = 0
    private var foregroundStartTime: Long = 0
    private var totalDuration: Long = 0 // in milliseconds
    private var onceDuration: Long = 0
    private var lastUsageDuration: Long = 0
    /**
     * Previous run's figure, loaded once in start(); getLastUsageDuration returns this, not
     * lastUsageDuration.
     */
    private var lastSavedDuration: Long = 0

    private const val KEY_LAST_APP_USAGE_DURATION = "KEY_LAST_APP_USAGE_DURATION"

    private val lifecycleObserver: (owner: LifecycleOwner?, event: Lifecycle.Event) -> Unit = { _, event ->
        if (event == Lifecycle.Event.ON_START) {
            foregroundStartTime = SystemClock.elapsedRealtime()
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Counted from appStartTime, so background time is included: start at 1000 and stop at
            // 61000 gives 60000.
            lastUsageDuration = SystemClock.elapsedRealtime() - appStartTime
            onceDuration = SystemClock.elapsedRealtime() - foregroundStartTime
            totalDuration += onceDuration
            foregroundStartTime = 0
            // Saved on every stop, so the value left in MMKV is the one from the last stop before
            // the process ends.
            SimpleMMKV.mmkv.putLong(KEY_LAST_APP_USAGE_DURATION, lastUsageDuration)
            MLog.i(
                "UsageStatsManager",
                "onStop onceDuration:${onceDuration}," +
                    "totalDuration:${totalDuration},AppUsageDuration:${lastUsageDuration}"
            )
        }
    }

    fun getOnceDuration(): Long {
        return onceDuration
    }

    fun getLastUsageDuration(): Long {
        return lastSavedDuration
    }

    // Reads the usage duration stored by the previous run, then clears it.
    fun start() {
        appStartTime = SystemClock.elapsedRealtime()
        lastSavedDuration = SimpleMMKV.mmkv.getLong(KEY_LAST_APP_USAGE_DURATION, 0)
        // Zeroing means a run with no ON_STOP leaves 0, so the next run does not read this run's
        // old value.
        SimpleMMKV.mmkv.putLong(KEY_LAST_APP_USAGE_DURATION, 0)
        AppLifeCycleManager.addObserver { owner, event ->
            lifecycleObserver(owner, event)
        }
    }
}
