/*
 * Receives each reported level together with the shared MemoryStatus object.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus

internal interface IMonitorResult {

    fun onMonitorResult(monitor: IMonitor, level: MemoryLevel, memoryStatus: MemoryStatus)
}
