/*
 * Collects the current list's songs by any of the given singers and passes them to removeSongs.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.openapisdk.model.SongInfo

suspend fun LocalMusicViewModel.removeSingers(
    singerIds: List<Long>
) {
    val willRemoveSongs = mutableListOf<SongInfo>()
    songStateFlow.value.data.forEach {
        // A null singerId never matches.
        if (singerIds.contains(it.singerId?.toLong())) {
            willRemoveSongs.add(it)
        }
    }

    removeSongs(willRemoveSongs)
}
