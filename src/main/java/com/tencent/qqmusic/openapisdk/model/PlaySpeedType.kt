package com.tencent.qqmusic.openapisdk.model

// 仅枚举到：歌曲、长音频
enum class PlaySpeedType {
    // 歌曲
    SONG,
    // 长音频
    LONG_AUDIO
}
