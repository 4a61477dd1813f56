/*
 * Holds correction deltas for success, fail and timeout, each read through CycloneSPDelegate, plus
 * fixed bounds of -5 and 5 and a diffResult starting at 0.
 */
package com.lordaren.cyclone.builder.config

import com.lordaren.cyclone.cache.CycloneSPDelegate

/**
 * 移动响应侧矫正配置
 */
class MusicDNSConfig
{
    var diffSuccess by CycloneSPDelegate("KEY_MDC_SUCCESS", defaultValue = 1)
    var diffFail by CycloneSPDelegate("KEY_MDC_FAIL", defaultValue = -2)
    var diffTimeout by CycloneSPDelegate("KEY_MDC_TIMEOUT", defaultValue = -3)
    val upperBound = 5
    val lowerBound = -5
    var diffResult: Int = 0
}
