package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.extensions.withIO
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then prefetches URLs for up to 50 cacheable upcoming songs; returns early when the
 * current song can't be cached.
 */
suspend fun onSongChange1() {
    delay(200)
    val currentSong = Global.getPlayerApi().getCurrentPlaySongs().firstOrNull { it.canCacheSongStatic() }
        ?: return

    // Keys are reserved while mapping, so only the filtered first 50 are blocked; the finally
    // block releases exactly these.
    val list = Global.getPlayerApi().getNextPlaySongs(60)
        .filter { it.canCacheSongStatic() }
        .take(50)
        .map { song ->
            blockedKeys.add(song.createKeyStatic())
            song
        }.toList()
    if (list.isEmpty()) {
        return
    }

    MLog.d("SongUrlManager", "start fetchSongInfoListWithUrl size:${list.size}")
    try {
        if (Global.getConfig().isFetchEnabled()) {
            withIO {
                fetchSongsWithUrl(list)
            }
        }
        // The retry pass runs even when fetching is disabled by config.
        withIO {
            fetchSongsWithUrlRetry(list)
        }
    } catch (e: Exception) {
        MLog.e("SongUrlManager", "onSongChange", e)
    } finally {
        // Release the keys reserved above, whether or not the fetch succeeded
        blockedKeys.removeAll(list.map { it.createKeyStatic() }.toSet())
    }
}
