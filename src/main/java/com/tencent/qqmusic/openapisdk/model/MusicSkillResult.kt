package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 音乐技能（语音搜索）结果：要播放的内容和要播报的话术
 */
class MusicSkillResult(
    @SerializedName("play_command")
    val playCommand: PlayCommand,
    @SerializedName("speak_command")
    val speakCommand: SpeakCommand,
)
