/*
 * Watches the Java heap. detect copies the shared MemoryStatus and refreshes its total and free
 * runtime memory. It reports DANGEROUS when used heap exceeds the configured percentage of
 * dalvikMax, or when it has grown by more than the configured increment since the previous
 * reading.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.copyStatus

internal class JavaMonitor(
    private val data: MemoryStatus
) : AbstractTimerMonitor() {

    companion object {
        val defaultAnalysisCount: Int
            get() = 3
    }

    override fun type() = MemoryType.DALVIK

    override fun getAnalysisCount(): Int {
        return defaultAnalysisCount
    }

    private fun isOverThreshold(
        before: MemoryStatus,
        after: MemoryStatus
    ): Boolean {
        // Without a maximum or size reading the ratio cannot be computed, so zero values never
        // raise an alarm.
        if (after.dalvikMax <= 0L || after.dalvikSize <= 0L) {
            return false
        }
        // percentage of the maximum heap currently in use
        val threshold = (after.dalvikSize - after.dalvikFree) * 100 / after.dalvikMax
        // Example: size 200, free 50 and max 300 give 150 * 100 / 300 = 50, using integer
        // division.
        if (threshold > MemoryManager.getConfig().dalvikThreshold) {
            return true
        }
        // On the first reading there is no earlier size, so growth is not measured.
        if (before.dalvikSize <= 0L) {
            return false
        }
        if (MemoryManager.getConfig().dalvikIncrement <= 0) {
            return false
        }
        return ((after.dalvikSize - after.dalvikFree) - (before.dalvikSize - before.dalvikFree)) > MemoryManager.getConfig().dalvikIncrement
    }

    override fun getInterval(): Long {
        return MemoryManager.getConfig().dalvikInterval
    }

    override fun detect(cb: (MemoryLevel) -> Unit) {
        val before = data.copyStatus()
        data.dalvikSize = Runtime.getRuntime().totalMemory()
        data.dalvikFree = Runtime.getRuntime().freeMemory()
        cb(if (isOverThreshold(before, data)) {
            MemoryLevel.DANGEROUS
        } else {
            MemoryLevel.NORMAL
        })
    }
}
