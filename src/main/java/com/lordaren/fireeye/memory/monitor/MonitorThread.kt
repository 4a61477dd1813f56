/*
 * Runs a set of timer monitors on a shared looper thread and reports only rises in their memory
 * level to the listener. onAttach registers at most one monitor per type. start sets the running
 * flag and posts the first tick. Each handled tick runs detect, which starts every entry that is
 * due, and then scheduleNext, which posts one delayed message for the earliest next due time. stop
 * removes the pending tick and clears the flag. Nearly every member first checks a bit in
 * SwordSwitches.switches7 and, when SwordProxy reports the call as supported, uses the proxy's
 * result instead of its own body.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.getSharedMonitorThread

internal class MonitorThread(private val mListener: IInnerMonitorResult) : ITimerTrigger {
    /**
     * Holds one entry per attached monitor type, with its timing, last level and busy flag;
     * onAttach appends to it, and detect and getNextDelay read it.
     */
    private val entries = mutableListOf<MonitorEntry>()

    /**
     * Created on first access and bound to the shared monitor thread's looper, so ticks, and the
     * detect and scheduleNext calls they make, run on that thread.
     */
    private val mHandler by lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[339].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69916)
            if (result.isSupported) {
                return@lazy result.result as Handler
            }
        }
        object : Handler(
            getSharedMonitorThread().looper
        ) {
            override fun handleMessage(msg: Message) {
                val switches = SwordSwitches.switches7
                if (switches != null && ((switches[339].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyOneArg(msg, this, 69915).isSupported
                ) {
                    return
                }
                // Drops a tick that was already being dispatched when stop cleared the flag,
                // because removeMessages only removes messages still in the queue.
                if (!isRunning) {
                    return
                }
                detect()
                scheduleNext()
            }
        }
    }

    /**
     * Returns either a Handler supplied by the proxy or the lazily built mHandler; scheduleNext
     * and cancelScheduled both go through this getter.
     */
    private val handler: Handler
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[339].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69917)
                if (result.isSupported) {
                    return result.result as Handler
                }
            }
            return mHandler
        }

    /**
     * While false, handleMessage ignores ticks and scheduleNext posts nothing.
     */
    private var isRunning = false

    private fun detect() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[340].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69926).isSupported
        ) {
            return
        }
        entries.forEach { entry ->
            // 300ms 容差
            val now = SystemClock.elapsedRealtime() + 300
            // Example: lastTime 10000, interval 5000 and a clock of 14800 give now 15100; the due
            // time of 15000 is not later than that, so the entry runs about 200 ms early instead
            // of waiting for another tick.
            if (entry.lastTime + entry.monitor.getInterval() > now) {
                // interval not arrived
                return@forEach
            }
            // The real clock is stored without the tolerance, and it is stored before the busy
            // check, so an entry still waiting for its previous callback must wait a full interval
            // before the next try.
            entry.lastTime = SystemClock.elapsedRealtime()
            if (entry.detecting) {
                MLog.info(TAG, "detect ignore: type ${entry.monitor.type()} running")
                return@forEach
            }
            // The callback clears this flag after onDetectResult, so a monitor that never calls
            // back is skipped on every later tick.
            entry.detecting = true
            entry.monitor.detect { level ->
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[339].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(level, this, 69913).isSupported
                ) {
                    return@detect
                }
                onDetectResult(entry, level)
                entry.detecting = false
            }
        }
    }

    /**
     * Gives the milliseconds until the earliest entry due time, clamped to 0 once that time has
     * passed, or -1 with no entries. Example: entries due at 20000 and 25000 with the clock at
     * 18000 give 2000. A new entry has lastTime 0, so its due time is just its interval.
     */
    private fun getNextDelay(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[340].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69924)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        var min = Long.MAX_VALUE
        entries.forEach {
            min = minOf(it.lastTime + it.monitor.getInterval(), min)
        }
        return if (min != Long.MAX_VALUE) {
            (min - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        } else {
            -1L
        }
    }

    /**
     * Stores the new level and calls onDangerous only when it rises by MemoryLevel's ordering.
     * Example: NORMAL to DANGEROUS notifies, DANGEROUS back to NORMAL is only stored, and a later
     * rise notifies again.
     */
    private fun onDetectResult(entry: MonitorEntry, level: MemoryLevel) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[340].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(entry, level), this, 69928).isSupported
        ) {
            return
        }
        if (entry.level == level) {
            return
        }
        MLog.info(TAG, "onDetectResult: from ${entry.level} to $level")
        if (entry.level < level) {
            // 只通知等级升高的变化
            mListener.onDangerous(entry.monitor, level)
        }
        entry.level = level
    }

    private fun scheduleNext() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[340].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69922).isSupported
        ) {
            return
        }
        if (!isRunning) {
            return
        }
        // With no entries the delay is -1 and nothing is posted, so ticks stop until start calls
        // scheduleNext again.
        val delay = getNextDelay()
        if (delay >= 0) {
            // Removing the old message first keeps at most one tick pending, so repeated calls
            // replace the tick instead of adding more.
            handler.removeMessages(MSG_ARRIVAL)
            handler.sendEmptyMessageDelayed(MSG_ARRIVAL, delay)
        }
    }

    private fun cancelScheduled() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[340].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69923).isSupported
        ) {
            return
        }
        handler.removeMessages(MSG_ARRIVAL)
    }

    /**
     * The first monitor attached for a type is kept, and later ones of that type are logged and
     * dropped. No tick is posted here, so a new entry is first checked on the next tick or start.
     */
    override fun onAttach(monitor: ITimerMonitor) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[339].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(monitor, this, 69920).isSupported
        ) {
            return
        }
        // 相同类型的monitor互斥
        val exists = entries.any { it.matchesType(monitor.type()) }
        if (exists) {
            MLog.info(TAG, "addMonitor ignore, type ${monitor.type()}")
        } else {
            entries.add(MonitorEntry(monitor))
        }
    }

    fun start() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[339].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69918).isSupported
        ) {
            return
        }
        MLog.info(TAG, "start")
        // Set before scheduleNext, which posts nothing while the flag is false.
        isRunning = true
        MemoryEvent.reportEvent(100)
        scheduleNext()
    }

    fun stop() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[339].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69919).isSupported
        ) {
            return
        }
        MLog.info(TAG, "stop")
        // Cancels the queued tick; after the flag is cleared, handleMessage and scheduleNext do
        // nothing.
        cancelScheduled()
        isRunning = false
    }

    companion object {
        private const val MSG_ARRIVAL = 831
        private const val TAG = "MonitorThread"
    }

    private class MonitorEntry(monitor: ITimerMonitor) {
        val monitor: ITimerMonitor = monitor
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[338].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69905)
                    if (result.isSupported) {
                        return result.result as ITimerMonitor
                    }
                }
                return field
            }

        /**
         * Holds the elapsedRealtime milliseconds at which detect last started this entry, and is 0
         * before the first run.
         */
        var lastTime = 0L
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 3) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69908)
                    if (result.isSupported) {
                        return result.result as Long
                    }
                }
                return field
            }
            set(value) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 4) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 69909).isSupported
                ) {
                    return
                }
                field = value
            }

        /**
         * Starting at NORMAL means a first NORMAL result causes no notification.
         */
        var level = MemoryLevel.NORMAL
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 5) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69910)
                    if (result.isSupported) {
                        return result.result as MemoryLevel
                    }
                }
                return field
            }
            set(value) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 69911).isSupported
                ) {
                    return
                }
                field = value
            }

        var detecting = false
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 1) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69906)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                return field
            }
            set(value) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[338].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 69907).isSupported
                ) {
                    return
                }
                field = value
            }

        fun matchesType(type: MemoryType): Boolean {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[338].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(type, this, 69912)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return monitor.type() == type
        }
    }
}
