/*
 * Turns a love flag and item type into a numeric state code and hands it, with the song, to
 * operationLocalSong.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType

suspend fun LocalMusicViewModel.changeLocalState(isLove: Boolean, itemType: Int, songInfo: SongInfo) {
    val state = if (isLove) {
        // Only loved items depend on the type: cache items get 4, other loved items 3, and
        // un-loved items always 2.
        if (itemType == LocalItemType.TYPE_CACHE) 4 else 3
    } else 2
    operationLocalSong(songInfo, state)
}
