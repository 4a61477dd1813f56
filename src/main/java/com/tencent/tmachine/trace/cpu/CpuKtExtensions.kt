package com.tencent.tmachine.trace.cpu

import java.io.File

/**
 * File helpers of the CPU trace readers (sysfs cpufreq and cpuidle files).
 */
class CpuKtExtensions {
    companion object {
        /**
         * The number a one-value sysfs file holds (surrounding whitespace and the newline are
         * dropped); -1 when the file cannot be read or does not hold a number. Each call reads
         * the file again.
         */
        fun File.readLongValue(): Long {
            return try {
                readText().trim().toLongOrNull() ?: -1L
            } catch (e: Exception) {
                -1L
            }
        }
    }
}
