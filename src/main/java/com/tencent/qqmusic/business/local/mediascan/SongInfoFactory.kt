package com.tencent.qqmusic.business.local.mediascan

import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.common.id3.ID3ParserUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3
import com.tencent.qqmusiccommon.SimpleMMKV

/**
 * Builds song infos for local files and hands out local song ids. The app registers it as the
 * SDK's local file id source (Global.setLocalFileIdApi), so local ids come from one counter,
 * kept in MMKV under "minLocalFileID" so ids keep growing across restarts.
 */
object SongInfoFactory : ILocalFileIdApi {

    private const val TAG = "SongInfoFactory"
    private const val KEY_MIN_LOCAL_FILE_ID = "minLocalFileID"
    private const val DEFAULT_MIN_LOCAL_FILE_ID = 20160000L

    private const val UNKNOWN_ARTIST = "未知歌手"
    private const val UNKNOWN_ALBUM = "未知专辑"

    private val lock = Any()
    private var loaded = false
    private var minLocalFileId = 0L

    /** While a batch runs (a media scan), ids are saved once at its end instead of per song. */
    private var batchDepth = 0

    override fun getLocalFileId(): Long = nextLocalId()

    /** Next local song id: one more than the last id issued. */
    @JvmStatic
    fun nextLocalId(): Long {
        synchronized(lock) {
            if (!loaded) {
                minLocalFileId = SimpleMMKV.mmkv.getLong(KEY_MIN_LOCAL_FILE_ID, DEFAULT_MIN_LOCAL_FILE_ID)
                loaded = true
            }
            minLocalFileId++
            if (batchDepth == 0) {
                SimpleMMKV.mmkv.putLong(KEY_MIN_LOCAL_FILE_ID, minLocalFileId)
            }
            return minLocalFileId
        }
    }

    @JvmStatic
    fun beginBatch() {
        synchronized(lock) {
            batchDepth++
        }
    }

    @JvmStatic
    fun endBatch() {
        synchronized(lock) {
            if (batchDepth > 0) {
                batchDepth--
            }
            if (batchDepth == 0 && loaded) {
                SimpleMMKV.mmkv.putLong(KEY_MIN_LOCAL_FILE_ID, minLocalFileId)
            }
        }
    }

    /** A bare song of the given id and type, to be filled by the caller. */
    @JvmStatic
    fun createSongInfo(id: Long, type: Int): SongInfo {
        return SongInfo(songId = id, songType = type)
    }

    /**
     * A local song for the file at [path], lasting [duration] ms; names come from [id3] when
     * given, else from the file's own tag, with the file name as the last resort for the title.
     */
    @JvmStatic
    fun createSongInfo(path: String?, duration: Long, id3: ID3?): SongInfo? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return try {
            val tag = id3 ?: ID3ParserUtil.getId3FromPath(path)
            if (tag != null && needFixID3(tag)) {
                fixID3(path, tag)
            }
            SongInfo(songId = nextLocalId()).apply {
                songTypeInner = SongInfo.SONG_TYPE_LOCAL
                filePath = path
                this.duration = (duration / 1000).toInt()
                songName = tag?.title?.takeIf { it.isNotEmpty() } ?: fileTitle(path)
                singerName = tag?.artist
                albumName = tag?.album
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[createSongInfo] path: $path", e)
            null
        }
    }

    /** A local song for the file at [path], named from its own tag. */
    @JvmStatic
    fun createSongInfoFromPath(path: String?): SongInfo? {
        return createSongInfo(path, 0L, null)
    }

    /** The SDK song a server song record stands for. */
    @JvmStatic
    fun fromGson(gson: SongInfoGson): SongInfo {
        gson.sdkSongInfo?.let { return it }
        val singer = gson.singerList?.firstOrNull()
        return SongInfo(
            songId = gson.id,
            songMid = gson.mid,
            songName = gson.name ?: gson.title ?: "",
            songType = gson.type,
            albumId = gson.album?.id?.toInt() ?: 0,
            albumMid = gson.album?.mid,
            albumName = gson.album?.name,
            singerId = singer?.id?.toInt() ?: 0,
            singerMid = singer?.mid,
            singerName = singer?.name,
            duration = gson.interval,
            trace = gson.trace
        )
    }

    private fun needFixID3(id3: ID3): Boolean {
        return UNKNOWN_ARTIST == id3.artist || UNKNOWN_ALBUM == id3.album
    }

    /** Fills unknown artist/album from "Artist-Title" style names of other players' downloads. */
    private fun fixID3(path: String, id3: ID3) {
        val fileName = fileTitle(path)
        val parts = fileName.split("-")
        if (parts.size != 2 && parts.size != 4) {
            return
        }
        var singerIndex = -1
        var albumIndex = -1
        when {
            path.contains("KuwoMusic/music") -> singerIndex = 1
            path.contains("Baidu_music/download") -> {
                singerIndex = 0
                albumIndex = 1
            }
            path.contains("kgmusic/download") || path.contains("ttpod/song") || path.contains("DUOMI/down") ->
                singerIndex = 0
        }
        if (singerIndex >= 0 && UNKNOWN_ARTIST == id3.artist) {
            id3.setArtist(parts[singerIndex].trim())
        }
        if (albumIndex >= 0 && UNKNOWN_ALBUM == id3.album) {
            id3.setAlbum(parts[albumIndex].trim())
        }
    }

    private fun fileTitle(path: String): String {
        val start = path.lastIndexOf('/') + 1
        val end = path.lastIndexOf('.')
        return if (end > start) path.substring(start, end) else path.substring(start)
    }
}
