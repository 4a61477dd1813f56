package com.tencent.qqmusic.openapisdk.playerui.data

/**
 * Drum-hit categories; UNKNOWN covers values that match none of the others.
 */
enum class Type {
    UNKNOWN,

    //踩镲
    HIHAT,

    //底鼓
    KICK,

    //军鼓
    SNARE,

    //自定义鼓点
    CUSTOM
}
