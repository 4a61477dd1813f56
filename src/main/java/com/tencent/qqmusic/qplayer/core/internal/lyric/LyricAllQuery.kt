package com.tencent.qqmusic.qplayer.core.internal.lyric

import com.tencent.qqmusic.openapisdk.business_common.Global

/**
 * Asks for all lyric tracks of a song (lyric, translation, romanization, QRC) without waiting: the
 * lyric API keeps a successful answer in the lyric cache, where later readers find it.
 */
class LyricAllQuery {
    fun queryAllLyric(songId: String?, songMid: String?) {
        Global.getOpenApi().fetchLyricTrackMap(songId, songMid, null)
    }
}

/** The one lyric query of the player process. */
val instance: LyricAllQuery by lazy { LyricAllQuery() }
