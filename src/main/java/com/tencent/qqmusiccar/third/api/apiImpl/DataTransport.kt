/*
 * Converts between the third-party song ID string and internal song types. A string of the form
 * "songId|songType" is parsed into a SongKey, and SongInfo.toSong goes the other way, writing the
 * same two-part ID plus album and singer fields into a Data.Song. Each function first lets
 * SwordProxy answer when its switch bit is set.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import com.tencent.qqmusic.business.song.SongKey
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.contract.Data

object DataTransport {

    /**
     * 三方的歌曲ID格式为 "songId|songType"，songType为可选参数，若无则默认为2
     */
    fun String.parseSongKey(): SongKey? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[224].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, this@DataTransport, 24198)
            if (result.isSupported) return result.result as SongKey?
        }
        // Example: "123|1" gives SongKey(123, 1), "123" and "123|x" both give SongKey(123, 2), and
        // "abc|1" gives null because the ID part is not a number.
        val songId = parseSongId()
        return songId?.let {
            val songType = parseSongType() ?: 2
            SongKey(it, songType)
        }
    }

    fun String.parseSongId(): Long? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[224].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, this@DataTransport, 24199)
            if (result.isSupported) return result.result as Long?
        }
        // Only the text before the first "|" counts; if it is empty or not numeric, the result is
        // null.
        return split("|")[0].toLongOrNull()
    }

    fun String.parseSongType(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[224].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, this@DataTransport, 24200)
            if (result.isSupported) return result.result as Int?
        }
        // A string with no "|" splits into a single element, so index 1 throws; the catch turns
        // that into null, which parseSongKey replaces with 2.
        return try {
            split("|")[1].toIntOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /** Same as [toSong] called on songInfo. */
    @JvmName("songOf")
    fun toSong(songInfo: SongInfo): Data.Song = songInfo.toSong()

    fun SongInfo.toSong(): Data.Song {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[224].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, this@DataTransport, 24197)
            if (result.isSupported) return result.result as Data.Song
        }
        return Data.Song().apply {
            // Written as "songId|songTypeInner" so that parseSongKey can read the ID back.
            id = this@toSong.songId.toString() + "|" + this@toSong.songTypeInner
            mid = this@toSong.songMid
            title = this@toSong.songName ?: ""
            duration = this@toSong.durationMs()
            album = Data.Album().apply {
                id = this@toSong.albumId.toLong()
                mid = this@toSong.albumMid
                title = this@toSong.albumName ?: ""
                coverUri = this@toSong.albumUrl
            }
            singer = Data.Singer().apply {
                // A null singer ID becomes 0, and a null singer mid, singer name, song title or
                // album title becomes an empty string.
                id = this@toSong.singerId?.toLong() ?: 0L
                mid = this@toSong.singerMid ?: ""
                title = this@toSong.singerName ?: ""
            }
        }
    }
}
