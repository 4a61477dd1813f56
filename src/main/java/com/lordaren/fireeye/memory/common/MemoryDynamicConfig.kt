/*
 * Gson target for the full remote memory config. Ratio keys default to 0.0 when absent and are
 * turned into flags by FireEyeMemoryConfig.isSampled. The nested threshold and analysis objects
 * are applied only when threshold dumps end up enabled.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryDynamicConfig {
    // 内存Top打点比例
    @SerializedName("memory_top_report_ratio")
    var memoryTopReportRate = 0.0
        private set

    // 内存level监控打点比例
    @SerializedName("memory_level_ratio")
    var memoryLevelRate = 0.0
        private set

    // 内存level上报比例
    @SerializedName("memory_level_report_ratio")
    var memoryLevelReportRate = 0.0
        private set

    // oom dump采样比例
    @SerializedName("oom_dump_ratio")
    var oomDumpRate = 0.0
        private set

    // 阈值dump采样比例
    @SerializedName("threshold_dump_ratio")
    var thresholdDumpRate = 0.0
        private set

    // 采集分析配置
    @SerializedName("analysis_config")
    var analysisConfig = MemoryAnalysisConfig()
        private set

    // bitmap监控比例
    @SerializedName("bitmap_monitor_ratio")
    var exceedAndInvisibleBitmapRatio = 0.0
        private set

    // invisible view监控比例
    @SerializedName("invisible_view_monitor_ratio")
    var invisibleViewsRatio = 0.0
        private set
    // 阈值配置
    @SerializedName("threshold")
    var memoryThreshold = MemoryThresholdConfig()
        private set

    /**
     * Device models for which dalvik analysis is disabled. Entries are compared case-insensitively
     * with blank entries skipped, and the list is null when the key is absent.
     */
    @SerializedName("fork_dump_black_list")
    var forkDumpBlackList: List<String>? = null
        private set

    /**
     * Android release strings, matched exactly against Build.VERSION.RELEASE, that also disable
     * dalvik analysis.
     */
    @SerializedName("fork_dump_ver_black_list")
    var forkDumpVersionBlackList: List<String>? = null
        private set
    //修复ActivityLeak
    @SerializedName("fix_activity_leak_ratio")
    var fixActivityLeakRatio = 0.0
        private set
}
