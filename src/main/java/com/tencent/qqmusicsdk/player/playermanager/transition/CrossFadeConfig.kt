package com.tencent.qqmusicsdk.player.playermanager.transition

import com.google.gson.annotations.SerializedName

/**
 * 淡入淡出（交叉渐变）配置类
 */
data class CrossFadeConfig(
    /**
     * 预加载时间(秒)
     */
    @SerializedName("preloadTimeSecond")
    val preloadTimeSecond: Int = 10,

    @SerializedName("prepareNextMinSecond")
    val prepareNextMinSecond: Int = 3,

    /**
     * 最小歌曲时长阈值秒
     * 默认1分钟
     */
    @SerializedName("minSongDurationSecond")
    private val minSongDurationSecond: Int = 60
)
