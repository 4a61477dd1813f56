/*
 * Gson-mapped analysis_config block whose snake_case keys fill these switches. FireEyeMemoryConfig
 * copies them into MemoryManager.getConfig() only while threshold dumps are enabled, after which
 * the fork-dump blacklists may clear dalvik analysis.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

/**
 * Private setters leave Gson reflection as the only writer, and missing keys keep the initializers
 * below.
 */
class MemoryAnalysisConfig {
    // Java Heap分析
    @SerializedName("enable_dalvik")
    var enableDalvik = true
        private set

    // FD数量分析
    @SerializedName("enable_fd")
    var enableFd = true
        private set

    // 线程数量分析
    @SerializedName("enable_thread")
    var enableThread = true
        private set

    // VSS分析
    @SerializedName("enable_vss")
    var enableVss = true
        private set

    // Native Heap 分析
    @SerializedName("enable_native")
    var enableNative = false
        private set

    // PSS内存分析
    @SerializedName("enable_pss")
    var enablePss = false
        private set

    // hprof分析命中率
    @SerializedName("hprof_analysis_ratio")
    val hprofAnalysisRatio = 1.0
    // 分析后移除hprof文件
    @SerializedName("remove_hprof")
    var removeHprof = false
        private set
}
