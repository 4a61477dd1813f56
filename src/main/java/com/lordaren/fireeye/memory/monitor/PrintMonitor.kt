/*
 * Every 10 seconds, unless the proxy gives another interval, logs the status object and forwards
 * it through MemoryEvent.notifyStatus. It reads the status without refreshing it. Its detect body
 * reports NORMAL, which matches a MonitorThread entry's starting level, so the entry raises no
 * notification.
 */
package com.lordaren.fireeye.memory.monitor

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MLog

internal class PrintMonitor(private val data: MemoryStatus) : AbstractTimerMonitor() {
    override fun detect(cb: (MemoryLevel) -> Unit) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[342].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(cb, this, 69943).isSupported
        ) {
            return
        }
        MLog.info(TAG, data.toString())
        MemoryEvent.notifyStatus(data)
        // Calling back even with an unchanged level matters, because MonitorThread clears the
        // entry's busy flag inside the callback; without the call the entry would be skipped after
        // its first run.
        cb(MemoryLevel.NORMAL)
    }

    override fun type(): MemoryType {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[342].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69944)
            if (result.isSupported) {
                return result.result as MemoryType
            }
        }
        // Because its type is NONE, onAttach keeps only one monitor of type NONE.
        return MemoryType.NONE
    }

    override fun getInterval(): Long {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[342].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69942)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return 10_000L
        }

    companion object {
        private const val TAG = "PrintMonitor"
    }

    /**
     * Returns 0, unlike the default of 3 used by the native and page monitors.
     */
    override fun getAnalysisCount(): Int {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[343].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69945)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 0
        }
}
