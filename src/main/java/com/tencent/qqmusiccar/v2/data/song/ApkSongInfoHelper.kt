/*
 * Refreshes SongInfo objects that may be only partly filled, using OpenApiSDKHelper, and returns
 * them through CommonSongListCallback. Both entry points lead into refreshSongListBySongInfo,
 * which answers empty input at once and otherwise runs in AppScope.launchIO. When any input has
 * songTypeInner 0, results are matched back to the inputs by a SongUrlKey, so the inputs' order
 * and length are kept.
 */
package com.tencent.qqmusiccar.v2.data.song

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.songIdLong
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.v2.ext.isLock
import com.tencent.qqmusiccar.v2.ext.isRefreshed
import com.tencent.qqmusiccar.v2.ext.mergeSongInfo
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper

object ApkSongInfoHelper {

    /**
     * @param song 传入的songInfo只要有部分信息即可
     */
    @JvmStatic
    fun refreshSongInfo(song: SongInfo?, callback: CommonSongListCallback) {
        // A null song is answered at once on the caller's thread with an empty list.
        if (song == null) {
            callback.onSongsLoaded(emptyList())
            return
        }
        refreshSongListBySongInfo(listOf(song), callback)
    }

    /**
     * @param songs 传入的songInfo只要有部分信息即可
     */
    @JvmStatic
    fun refreshSongListBySongInfo(songs: List<SongInfo>?, callback: CommonSongListCallback) {
        if (songs.isNullOrEmpty()) {
            callback.onSongsLoaded(emptyList())
            return
        }

        AppScope.launchIO {
            val playlowFlow = songs.filter {
                it.songTypeInner == 0
            }


            // One songTypeInner 0 song is enough to choose this matching path, and the id filter
            // below then runs over all songs, not only those.
            if (playlowFlow.isNotEmpty()) {
                val validSongs = songs.filter { it.songIdLong > 0 }

                // With no positive id there is nothing to request, so the inputs come back
                // unchanged.
                if (validSongs.isEmpty()) {
                    callback.onSongsLoaded(songs)
                    return@launchIO
                }

                // 下面的key值只是为了区别最终传给调用方的是最后一次请求到的还是最原始的
                val songInfos = OpenApiSDKHelper.refreshSongList(validSongs)
                // If two results share a key, associate keeps the last one.
                val newSongsMap = songInfos.associate {
                    toSongUrlKey(it) to it
                }
                val finalSongs = mutableListOf<SongInfo>()
                for (song in songs) {
                    // Example: for [id 5 refreshed and unlocked, id 7 unrefreshed], id 5 is
                    // returned as given, and id 7 is replaced by the result with the same id and
                    // extra key.
                    if (song.isRefreshed && !song.isLock) {
                        finalSongs.add(song)
                        continue
                    }
                    val newSong = newSongsMap[toSongUrlKey(song)]
                    if (newSong == null) {
                        MLog.e(
                                "ApkSongInfoHelper",
                                "refreshSongListBySongInfo err:${song}"
                        )
                    }
                    val finalSong = newSong ?: song
                    // Only refreshed songs that are locked reach this point, and mergeSongInfo
                    // gets the chosen song and the input.
                    if (song.isRefreshed) {
                        mergeSongInfo(finalSong, song)
                    }
                    finalSongs.add(finalSong)
                }

                callback.onSongsLoaded(finalSongs)
            } else {
                val songInfos = OpenApiSDKHelper.refreshSongList(songs)
                callback.onSongsLoaded(songInfos ?: emptyList())
            }
        }
    }

    private fun toSongUrlKey(song: SongInfo): SongUrlKey {
        return SongUrlKey(song.songIdLong, song.extraInfo?.key)
    }

    /**
     * Equality needs both id and extra key to match; a null extra key hashes like 0 but never
     * equals a key of 0.
     */
    class SongUrlKey(private val songId: Long, private val extraKey: Int?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SongUrlKey) return false

            if (songId != other.songId) return false
            if (extraKey != other.extraKey) return false

            return true
        }

        override fun hashCode(): Int {
            var result = songId.hashCode()
            result = 31 * result + (extraKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SongUrlKey(songId=$songId, extraKey=$extraKey)"
        }
    }
}
