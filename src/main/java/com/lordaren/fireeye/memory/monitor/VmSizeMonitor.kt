/*
 * Samples the process VmSize from the pid status value and reports DANGEROUS or NORMAL through the
 * detect callback, using the configured vmInterval and an analysis count of 19. The previous
 * sample stored in the shared MemoryStatus is the baseline for the jump check, so each detect call
 * overwrites it after reading it.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class VmSizeMonitor(private val memoryStatus: MemoryStatus) : AbstractTimerMonitor() {
    companion object {
        fun getDefaultVmLevelCount(): Int {
            return 19
        }
    }

    private fun isVmSizeExceeded(before: Int, after: Int): Boolean {
        // The absolute limit applies only when is64Bit() returns false, and vmThreshold is divided
        // by 1024 first; for example, a threshold of 3145728 gives a limit of 3072.
        if (Global.comInfo.is64Bit() == false && after > MemoryManager.getConfig().vmThreshold.toLong() / 1024) {
            return true
        }
        // The increment is compared without scaling, unlike vmThreshold. A jump counts only when
        // vmIncrement is positive and there is a previous sample.
        return MemoryManager.getConfig().vmIncrement > 0 && before > 0 && after - before > MemoryManager.getConfig().vmIncrement
    }

    override fun getAnalysisCount(): Int {
        return getDefaultVmLevelCount()
    }

    override fun detect(function: (MemoryLevel) -> Unit) {
        val before = memoryStatus.vmSize
        memoryStatus.vmSize = MemoryUtil.getPidStatusValue("VmSize").toInt()
        function.invoke(if (isVmSizeExceeded(before, memoryStatus.vmSize)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL)
    }

    override fun getInterval(): Long {
        return MemoryManager.getConfig().vmInterval.toLong()
    }

    override fun type(): MemoryType {
        return MemoryType.VIRTUAL_MEMORY
    }
}
