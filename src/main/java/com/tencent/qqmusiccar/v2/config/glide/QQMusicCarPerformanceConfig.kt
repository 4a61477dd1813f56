package com.tencent.qqmusiccar.v2.config.glide

import com.tencent.qqmusiccar.common.config.UniteConfig
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import java.util.HashMap

object QQMusicCarPerformanceConfig {

    /**
     * Keys must exactly match the device model string, including case and spaces.
     */
    private val configMap = HashMap<String, GlideConfigData>().apply {
        put("QUAD-CORE A133 b3", GlideConfigData(1024 * 1024, 50 * 1024 * 1024, true, 0, 2))
        put("t3", GlideConfigData(1024 * 1024, 50 * 1024 * 1024, false, 0, 1))
        put("QuadCore-R16", GlideConfigData(1024 * 1024, 50 * 1024 * 1024, true, 0, 2))
    }

    /**
     * Returns null for any model not listed.
     */
    fun getGlideConfig() = configMap[PrivacyInfoUtils.model]

    /**
     * Default delay in ms before a page redraws its list after data arrives: longer on the listed
     * low-end models (those with a Glide config), so bursts of updates give one redraw.
     */
    fun getRefreshDelayTime(): Long = if (getGlideConfig() != null) 500L else 100L

    /**
     * For the "QUAD-CORE A133 b3" model this always returns 20, ignoring limit; other models get
     * limit back unchanged.
     */
    /**
     * Most songs one song query asks for: the configured IoT-track batch size, capped on the listed
     * low-end model by [getDeviceLimit].
     */
    fun getSongQueryLimit(): Int = getDeviceLimit(UniteConfig.getIotTrackBatchSize())

    fun getDeviceLimit(limit: Int): Int {

        return if (PrivacyInfoUtils.model == "QUAD-CORE A133 b3") 20 else limit
    }
}
