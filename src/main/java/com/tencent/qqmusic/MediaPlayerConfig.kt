/*
 * Immutable player settings; audio-first mode is off by default.
 */
package com.tencent.qqmusic

data class MediaPlayerConfig(
    /**
     * 音频优先模式（不播放视频，只播放音频）
     * */
    val openAudioFirstMode: Boolean = false
)
