/*
 * Smaller Gson target used when only the memory level, level report and OOM dump ratios are
 * parsed; absent keys stay 0.0.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryDynamicConfigForOnlyMemoryLevel {
    // 内存level监控打点比例
    @SerializedName("memory_level_ratio")
    var memoryLevelRate = 0.0
        private set

    // 内存level上报比例
    @SerializedName("memory_level_report_ratio")
    var memoryLevelReportRate = 0.0
        private set

    @SerializedName("oom_dump_ratio")
    var oomDumpRate = 0.0
        private set
}
