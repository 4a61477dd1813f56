package com.lordaren.fireeye.memory.bitmap

import android.app.Application

/**
 * 内存监控配置
 */
object BitmapMonitorConfig {
    @JvmStatic
    var application: Application? = null

    /**
     * isEnabled and reportEnabled are vals fixed at false, and only application, reportInterface
     * and reportUrl can be assigned.
     */
    @JvmStatic
    val isEnabled: Boolean = false

    // 是否开启 bitmap 大小检测上报
    @JvmStatic
    val reportEnabled: Boolean = false

    // 上报回调
    @JvmStatic
    var reportInterface: BitmapReportInterface? = null

    /**
     * 上报间隔，单位：毫秒
     */
    @JvmStatic
    val reportIntervalMs: Int = 5 * 60 * 1000

    /**
     * 上报图片大小限制，单位：字节
     */
    @JvmStatic
    val sizeLimit: Int = 5 * 1024 * 1024

    /**
     * 上报地址
     */
    @JvmStatic
    var reportUrl: String = ""

    @JvmStatic
    val countLimit: Int = 1_000

    /**
     * Where dumped bitmaps are written before they are reported; set by BitmapMonitor.init.
     */
    @JvmStatic
    var outputDir: String = ""
}
