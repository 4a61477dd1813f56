package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType

internal class PssMonitor(private val memoryStatus: MemoryStatus) : AbstractTimerMonitor() {
    companion object {
        fun getDefaultPssLevelCount(): Int {
            return 3
        }
    }

    // PSS is reported in KB, so the configured limits are scaled down by 1024
    private fun isPssExceeded(before: Long, after: Long): Boolean {
        // Either condition alone flags danger. A jump counts only when pssIncrement is positive,
        // so a zero or negative increment disables the jump check; so does the first sample.
        return after > MemoryManager.getConfig().pssThreshold / 1024 || MemoryManager.getConfig().pssIncrement > 0 && before > 0 && after - before > MemoryManager.getConfig().pssIncrement / 1024
    }

    override fun getAnalysisCount(): Int {
        return getDefaultPssLevelCount()
    }

    /**
     * Samples once per call and reports exactly one level to function.
     */
    override fun detect(function: (MemoryLevel) -> Unit) {
        val before = memoryStatus.pss
        memoryStatus.pss = Debug.getPss()
        // The stored pss is overwritten before the check, so the next call measures its jump from
        // this sample.
        function.invoke(if (isPssExceeded(before, memoryStatus.pss)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

    override fun getInterval(): Long {
        return MemoryManager.getConfig().pssInterval.toLong()
    }

    override fun type(): MemoryType {
        return MemoryType.PSS
    }
}
