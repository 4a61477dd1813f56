/*
 * Bundles three optional lyric variants with an integer state that defaults to zero.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import com.bribetro.base.Lyric

data class LyricContentAndState(
    val normalLyric: Lyric? = null,
    val transLyric: Lyric? = null,
    val romaLyric: Lyric? = null,
    val state: Int = 0
)
