/*
 * Callback through which a monitor reports a dangerous memory level.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel

internal interface IInnerMonitorResult {

    fun onDangerous(monitor: IMonitor, level: MemoryLevel)
}
