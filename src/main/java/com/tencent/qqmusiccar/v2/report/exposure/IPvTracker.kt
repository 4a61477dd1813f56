package com.tencent.qqmusiccar.v2.report.exposure

/**
 * 页面曝光（可见性上报）
 */
interface IPvTracker {
    /**
     * 更新可见性信息
     */
    fun updateTracking(
        fromUser: Boolean,
        visible: Boolean,
    ) {
    }

    /**
     * 是否正在可见性上报
     */
    fun isTracking(): Boolean
}
