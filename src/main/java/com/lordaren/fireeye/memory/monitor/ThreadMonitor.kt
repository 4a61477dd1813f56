package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class ThreadMonitor(private val memoryStatus: MemoryStatus) : AbstractTimerMonitor() {
    companion object {
        fun getDefaultThreadLevelCount(): Int {
            return 8
        }
    }

    private fun isThreadCountExceeded(before: Int, after: Int): Boolean {
        // Flags danger when the count passes threadThreshold, or when it rises by more than
        // threadIncrement since the last sample. A jump counts only if threadIncrement is
        // positive and there is a previous sample.
        return after > MemoryManager.getConfig().threadThreshold || MemoryManager.getConfig().threadIncrement > 0 && before > 0 && after - before > MemoryManager.getConfig().threadIncrement
    }

    override fun getAnalysisCount(): Int {
        return getDefaultThreadLevelCount()
    }

    override fun detect(function: (MemoryLevel) -> Unit) {
        val before = memoryStatus.threadCount
        // The Threads value is parsed with toInt(), so a non-numeric value throws here.
        memoryStatus.threadCount = MemoryUtil.getPidStatusValue("Threads").toInt()
        // The stored count is updated first, so the next detect compares against this sample.
        function.invoke(if (isThreadCountExceeded(before, memoryStatus.threadCount)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

    override fun getInterval(): Long {
        return MemoryManager.getConfig().threadInterval.toLong()
    }

    override fun type(): MemoryType {
        return MemoryType.THREAD_COUNT
    }
}
