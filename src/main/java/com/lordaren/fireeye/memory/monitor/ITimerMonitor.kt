/*
 * Monitor that exposes a polling interval and reports its level through detect's callback.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryLevel

internal interface ITimerMonitor : IMonitor {

    fun getInterval(): Long

    fun detect(cb: (MemoryLevel) -> Unit)
}
