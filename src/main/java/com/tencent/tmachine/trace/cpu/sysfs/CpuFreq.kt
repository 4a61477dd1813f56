/*
 * Reads frequency values for one CPU core from its sysfs cpufreq directory. Every reader parses
 * its file through readLongValue on each call. Only file paths are stored, so construction does no
 * I/O.
 */
package com.tencent.tmachine.trace.cpu.sysfs

import com.tencent.tmachine.trace.cpu.CpuKtExtensions.Companion.readLongValue
import java.io.File

class CpuFreq(cpuIndex: Int) {
    private val cpuFreqDir = File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq")
    private val scalingMaxFreqFile by lazy { File(cpuFreqDir, "scaling_max_freq") }
    private val scalingMinFreqFile by lazy { File(cpuFreqDir, "scaling_min_freq") }
    private val scalingCurFreqFile by lazy { File(cpuFreqDir, "scaling_cur_freq") }
    private val maxFreqFile by lazy { File(cpuFreqDir, "cpuinfo_max_freq") }
    private val minFreqFile by lazy { File(cpuFreqDir, "cpuinfo_min_freq") }

    /**
     * This is the hardware limit, while readScalingMaxFreq below returns the current policy cap,
     * which can be lower.
     */
    fun readCpuinfoMaxFreq() = maxFreqFile.readLongValue()

    fun readScalingCurFreq() = scalingCurFreqFile.readLongValue()

    fun readScalingMaxFreq() = scalingMaxFreqFile.readLongValue()
}
