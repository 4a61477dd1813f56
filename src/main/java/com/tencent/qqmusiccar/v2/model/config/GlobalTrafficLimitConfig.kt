/*
 * Describes a traffic limit read from JSON, with an optional tip voice, its MD5, toast text and a
 * threshold in GB.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName

/**
 * isLimitDisabled is true only when disable equals 1, so 0, null or any other number leave it
 * false.
 */
data class GlobalTrafficLimitConfig(
    @SerializedName("disable")
    val disable: Int? = 0,
    @SerializedName("tipsVoice")
    val voiceUrl: String? = null,
    @SerializedName("tipsVoiceMd5")
    val voiceUrlMd5: String? = null,
    @SerializedName("tipsText")
    val toastText: String? = null,
    @SerializedName("flowThreshold")
    val flowThresholdGB: Int? = null
) {
    // 1 表示直接不限
    val isLimitDisabled: Boolean
        get() = disable == 1
}
