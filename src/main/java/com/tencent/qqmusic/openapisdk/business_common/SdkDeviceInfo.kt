package com.tencent.qqmusic.openapisdk.business_common

import com.tencent.qqmusic.openapisdk.core.DeviceConfigInfo

/**
 * The device facts the host app gave in its InitConfig (DeviceConfigInfo), read by the request
 * bodies and the player settings.
 */
class SdkDeviceInfo(private val config: DeviceConfigInfo) {
    val brand: String
        get() = config.brand

    val lowMemoryMode: Boolean
        @JvmName("lowMemoryModeValue")
        get() = config.lowMemoryMode

    fun getHardwareInfo(): String = config.hardwareInfo

    fun getDeviceType(): Int = config.deviceType

    fun getLowMemoryMode(): Boolean = config.lowMemoryMode

    /** Whether a song change prefetches the upcoming songs' urls; the setting openapi.songurl_fetch, on unless "false". */
    fun isFetchEnabled(): Boolean = System.getProperty("openapi.songurl_fetch", "true").toBoolean()
}
