package com.tencent.qqmusic.openapisdk.model.aiaccompany

/**
 * Volume levels used while an AI voice prompt plays: [voiceVolume] is the prompt's own volume and
 * [songVolume] the ratio the music is ducked to meanwhile, both in 0..1.
 */
data class AIVolumeData(
    val voiceVolume: Float = 1.0f,
    val songVolume: Float = 0.3f
)
