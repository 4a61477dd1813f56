/*
 * Bundles three optional Lyric values with an integer state defaulting to zero.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import com.bribetro.base.Lyric

data class CurrentLyricInfo(
    val normalLyric: Lyric? = null,
    val transLyric: Lyric? = null,
    val romaLyric: Lyric? = null,
    val state: Int = 0
)
