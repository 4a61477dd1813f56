/*
 * Reads the sysfs cpuidle counters for one idle state of one CPU core, keeping the state index for
 * callers.
 */
package com.tencent.tmachine.trace.cpu.sysfs

import com.tencent.tmachine.trace.cpu.CpuKtExtensions.Companion.readLongValue
import java.io.File

class CpuIdleState(cpuIndex: Int, private val stateIndex: Int) {
    private val statePath = "/sys/devices/system/cpu/cpu$cpuIndex/cpuidle/state$stateIndex"
    private val name by lazy { File(statePath, "name").readText() }
    private val timeFile by lazy { File(statePath, "time") }
    private val usageFile by lazy { File(statePath, "usage") }

    fun getStateIndex() = stateIndex

    /**
     * The kernel's time counter is cumulative, so callers need two reads to measure an interval.
     */
    fun readTime() = timeFile.readLongValue()
}
