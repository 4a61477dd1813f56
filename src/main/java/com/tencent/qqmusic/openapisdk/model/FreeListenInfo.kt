/*
 * Holds how much free listening is left, as seconds or a play count, with the free strategy and
 * scene that apply. The fields map from JSON through the Gson names shown.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FreeListenInfo(
    /**
     * 免费剩余时间数（单位：秒）
     */
    @SerializedName(value = "remainSecond", alternate = ["left_free_time"]) val leftFreeTimeSec: Long = 0,
    /**
     * 免费剩余播放次数
     */
    @SerializedName(value = "remainCount") val leftFreeCount: Long = 0,
    /**
     * 免费策略
     */
    val freeStrategy: @FreeStrategy Int,
    /**
     * @see Scene
     */
    val scene: @Scene Int
) {
    /**
     * Takes scene before freeStrategy, the reverse of the primary order, and sets both remaining
     * counters to 0.
     */
    constructor(scene: @Scene Int, freeStrategy: @FreeStrategy Int) : this(0, 0, freeStrategy, scene)
}
