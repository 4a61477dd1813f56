/*
 * Immutable bundle of the original, translated and romanized lyrics with a load state code.
 */
package com.tencent.qqmusiccar.v2.fragment.player.repository

import com.bribetro.base.Lyric

data class LyricContentAndState(
    val normalLyric: Lyric? = null,
    val transLyric: Lyric? = null,
    val romaLyric: Lyric? = null,
    val state: Int = 0,
)
