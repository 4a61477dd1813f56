/*
 * Gson model of one timed voice clip of a listen-together role; snake_case or camelCase keys both
 * fill it, and toVoicePrompts turns it into a VoicePrompts.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName

/**
 * 陪听语音的一段：在歌曲 startTime（毫秒）时播放，时长 duration（毫秒）
 */
class AiGlobalAccompanyRoleSongInfo {
    /**
     * Null when the reply has no index.
     */
    @SerializedName("index")
    var index: Long? = null

    /** 语音文本 */
    @SerializedName("text")
    var text: String? = null

    /** 语音url */
    @SerializedName(value = "url", alternate = ["voice"])
    var url: String? = null

    /** 在歌曲中的开始时间，毫秒 */
    @SerializedName(value = "start_time", alternate = ["startTime"])
    var startTime: Long = 0L

    /** 语音时长，毫秒 */
    @SerializedName(value = "duration", alternate = ["voice_time"])
    var duration: Long = 0L

    /**
     * startTime is dropped here; the clip's timing survives only as duration.
     */
    fun toVoicePrompts(): VoicePrompts = VoicePrompts(index, text, url, duration)
}
