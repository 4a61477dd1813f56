package com.tencent.qqmusicsdk.player.playermanager.transition

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 无缝配置类
 */
data class SeamlessPlayerConfig(
    /**
     * 是否开启无缝，默认开启
     */
    @SerializedName("enableSeamlessPlay")
    private val enableSeamlessPlay: Boolean = true,

    /**
     * 默认展示无缝切换的尾号的歌曲
     */
    @SerializedName("displaySwitchDefaultOpenTailNumbers")
    private val displaySwitchDefaultOpenTailNumbers: ArrayList<String> = arrayListOf(),

    /**
     * 默认不展示无缝切换的尾号的歌曲
     */
    @SerializedName("displaySwitchDefaultCloseTailNumbers")
    private val displaySwitchDefaultCloseTailNumbers: ArrayList<String> = arrayListOf(),

    /**
     * 预处理歌曲最大长度(秒)
     */
    @SerializedName("prepareNextMaxSecond")
    val prepareNextMaxSecond: Int = 15,

    /**
     * 预处理歌曲最小长度(秒)
     */
    @SerializedName("prepareNextMinSecond")
    val prepareNextMinSecond: Int = 3,

    /**
     * 从歌曲末尾检测并移除静音帧的范围（秒）
     */
    @SerializedName("endEmptyFrameRemoveSecond")
    val endEmptyFrameRemoveSecond: Int = 5,

    /**
     * 静音检测时长(毫秒)
     */
    @SerializedName("emptyCheckTimeMs")
    val emptyCheckTimeMs: Int = 10,

    /**
     * 从歌曲开头检测并丢弃静音帧的范围（秒）
     */
    @SerializedName("startEmptyFrameRemoveSecond")
    val startEmptyFrameRemoveSecond: Int = 5,

    /**
     * 静音帧判定阈值(dB)，默认-45
     */
    @SerializedName("emptyFrameThrDb")
    val emptyFrameThrDb: Float = -45f,
)
