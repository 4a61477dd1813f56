/*
 * Identifies a monitor by memory type and the analysis count it requests.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.common.MemoryType

internal interface IMonitor {

    fun type(): MemoryType

    fun getAnalysisCount(): Int
}
