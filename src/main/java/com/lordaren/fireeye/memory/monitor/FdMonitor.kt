/*
 * Flags a dangerous state when the file-descriptor count passes an absolute limit or grows too
 * fast between readings. detect copies the shared MemoryStatus, stores a fresh count in it, then
 * compares the old and new counts against the configured threshold and increment.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.common.copyStatus
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class FdMonitor(
        private val data: MemoryStatus
) : AbstractTimerMonitor() {

    companion object {
        val defaultAnalysisCount: Int
            get() = 4
    }

    override fun type() = MemoryType.FD

    override fun getAnalysisCount(): Int {
        return defaultAnalysisCount
    }

    private fun isOverThreshold(
            before: MemoryStatus,
            after: MemoryStatus
    ): Boolean {
        // Reads the shared status, which detect has just refreshed, so this equals after.fdSize.
        if (data.fdSize > MemoryManager.getConfig().fdThreshold) {
            return true
        }
        // A non-positive increment turns the growth check off.
        if (MemoryManager.getConfig().fdIncrement <= 0) {
            return false
        }
        // On the first run there is no previous reading, so growth is not measured.
        if (before.fdSize <= 0) {
            return false
        }
        // Example: increment 50 and before 100. After 160 gives 60 > 50, which is dangerous; after
        // 150 gives 50, which is not.
        return after.fdSize - before.fdSize > MemoryManager.getConfig().fdIncrement
    }

    override fun getInterval(): Long {
        return MemoryManager.getConfig().fdInterval
    }

    override fun detect(cb: (MemoryLevel) -> Unit) {
        val before = data.copyStatus()
        data.fdSize = MemoryUtil.getFdCount()
        cb(if (isOverThreshold(before, data)) {
            MemoryLevel.DANGEROUS
        } else {
            MemoryLevel.NORMAL
        })
    }
}
