package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * Plays the songs [fetchSongs] returns (e.g. the user's favourites) as the play list of [type]
 * keyed by the user's [uin]; nothing starts when there are none. Goes through [onClickPlay],
 * which adds the current page's play path.
 */
internal suspend fun playSongs(type: Int, uin: String?, fetchSongs: suspend () -> List<SongInfo>) {
    onClickPlay(fetchSongs, type, uin?.toLongOrNull() ?: 0L, ExtraInfo())
}
