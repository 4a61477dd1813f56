/*
 * Fetches a song's lyric text and keeps the last song id and lyric in
 * ThirdApiDataSourceBridge.lyricPair as a one-entry cache. On a miss, an IotTrackInfoQuery lookup
 * runs, and its LyricQueryListener resumes the suspended call.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import kotlin.coroutines.suspendCoroutine

internal class ThirdApiDataSourceBridgeGetLyricTask(
    private val songId: Long
) {
    suspend fun getLyric(): String {
        // Reuse the cached lyric when it belongs to the same song
        ThirdApiDataSourceBridge.lyricPair?.first?.let { lastSongId ->
            ThirdApiDataSourceBridge.lyricPair?.second?.let { lastLyric ->
                if (lastSongId == songId) return lastLyric
            }
        }
        // suspendCoroutine is not cancellable, so the caller waits until the listener resumes it.
        return suspendCoroutine { continuation ->
            val extraInfo = SongQueryExtraInfo.createUnspecified()
            IotTrackInfoQuery.getSongInfo(
                songId,
                2,
                LyricQueryListener(continuation),
                extraInfo
            )
        }.also {
            // The new result replaces the cache even when the pair held another song, so repeated
            // requests for one song avoid a query.
            ThirdApiDataSourceBridge.lyricPair = Pair(songId, it)
        }
    }
}
