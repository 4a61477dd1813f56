/*
 * Turns a list of SongKey entries into a paged playlist that mixes online and local songs. Each
 * loadPlayList call takes one slice of keys and splits it by songType. Type-2 keys are fetched by
 * id through OpenApiSDKHelper, and type-0 keys are matched against the local library's scanned and
 * downloaded songs using packed ids. The results are put back into the slice's key order, keys
 * found in neither source are logged and dropped, and the found songs are appended to the shared
 * list while loadedEnd moves forward.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist.impl

import com.tencent.qqmusic.business.song.SongKey
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * 带有 SongKey 标识的播放列表实现，支持 loadPlayList
 */
class SongKeyPlayListImpl(songKeys: List<SongKey>) : IPlayListAbility {

    private var startIndex: Int = 0
    private var loadedEnd: Int = 0
    private var finished: Boolean = false
    private var _folderInfo: FolderInfo? = null
    private var loadable: Boolean = true
    private var songInfos: CopyOnWriteArrayList<SongInfo> = CopyOnWriteArrayList<SongInfo>()

    val songKeys: List<SongKey> = with(songKeys) {
        this
    }

    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songInfos

    override fun getFolderInfo(): FolderInfo = _folderInfo ?: FolderInfo()

    override fun getCurrentPosition(): Int = startIndex

    val loadedPosition: Int
        get() = loadedEnd

    /** The next page starts where the loaded ids end. */
    override fun getNextOffset(): Int = loadedEnd

    override fun isFinished(): Boolean = finished

    override fun isEnabled(): Boolean = loadable

    override fun getTotalCount(): Int = songKeys.size

    override suspend fun loadPlayList(
        offset: Int,
        count: Int,
        forceRefresh: Boolean
    ): PlayListResp? {
        // The slice is cut off at the end of songKeys, but an offset greater than songKeys.size
        // makes subList throw.
        val currentSongKeys = songKeys.subList(offset, min(offset + count, songKeys.size))
        // song type 2: online songs, song type 0: local songs
        val qqSongKeys = currentSongKeys.filter { songKey ->
            songKey.songType == 2
        }

        // Keys whose songType is neither 2 nor 0 pass neither filter, so the loop below logs them
        // as not found.
        val localSongKeys = currentSongKeys.filter { songKey ->
            songKey.songType == 0
        }

        val localSongs = loadLocalSongs(localSongKeys)
        val qqSongs = loadQqSongs(qqSongKeys)

        MLog.v(
            TAG,
            "loadPlayList $offset, $count, local: ${localSongKeys.size}, ${localSongs.size}, qq: ${qqSongKeys.size}, ${qqSongs.size}"
        )

        // Online results are keyed by bare songId; if two results share an id, associateBy keeps
        // the later one.
        val qqSongMap = qqSongs.associateBy { songInfo ->
            songInfo.songId
        }
        // Local lookups below use the packed id built from a key's songId and songType.
        val localSongMap = localSongs.associateBy { songInfo ->
            songInfo.songKey
        }

        // The loop walks the keys in slice order, so the output follows the key list rather than
        // the order in which the results were fetched.
        val currentSongs = ArrayList<SongInfo>()
        currentSongKeys.forEach { songKey ->
            val songKeyL = SongInfoHelper.packSongId(songKey.songId, songKey.songType)
            // The online map is checked first for every key, whatever its type, so a local key
            // whose songId also came back online resolves to the online song.
            if (qqSongMap.containsKey(songKey.songId)) {
                qqSongMap[songKey.songId]?.let { songInfo ->
                    currentSongs.add(songInfo)
                }
            } else if (localSongMap.containsKey(songKeyL)) {
                localSongMap[songKeyL]?.let { songInfo ->
                    currentSongs.add(songInfo)
                }
            } else {
                MLog.w(TAG, "loadPlayList songKey $songKey not found, ignore.")
            }
        }

        // As with the id-based list, e.g. offset 40 and count 20 over 50 keys set loadedEnd to 60
        // and mark the list finished.
        loadedEnd = offset + count
        if (loadedEnd >= getTotalCount()) {
            finished = true
        }
        songInfos.addAll(currentSongs)
        // The size passed here counts only the songs that were found, so it can be less than count
        // when keys were dropped.
        return PlayListResp(currentSongs, currentSongs.size).apply {
            customCode = 0
            customErrorMsg = "success"
            customTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * An empty key list returns at once without reading LocalSongManager; any key that is not in
     * the library is logged and skipped, so the result can be shorter than the input.
     */
    private suspend fun loadLocalSongs(songKeys: List<SongKey>): List<SongInfo> {
        val localSongs = mutableListOf<SongInfo>()
        if (songKeys.isEmpty()) {
            return localSongs
        }

        // 从本地库中获取所有本地歌曲
        val allLocalSongs =
            LocalSongManager.getInstance().scanAndDownloadSongs
                .associateBy { songInfo ->
                    SongInfoHelper.packSongId(songInfo.songId, songInfo.songTypeInner)
                }

        // 根据 SongKey 从本地库中获取对应的歌曲
        songKeys.forEach { songKey ->
            val songKeyL = SongInfoHelper.packSongId(songKey.songId, songKey.songType)

            // 从本地库中查找对应的歌曲
            allLocalSongs[songKeyL]?.let { localSong ->
                localSongs.add(localSong)
            } ?: MLog.w(TAG, "[loadPlayList] localSong $songKey not found in localSongMap.")
        }

        return localSongs
    }

    /**
     * Only songIds are passed, because every key reaching this method has songType 2.
     */
    private suspend fun loadQqSongs(songKeys: List<SongKey>): List<SongInfo> {
        return OpenApiSDKHelper.getSongListById(songKeys.map { songKey -> songKey.songId })
    }

    companion object {
        private const val TAG = "SongKeyPlayListImpl"
    }
}
