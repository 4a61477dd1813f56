/*
 * Serves a fixed list of song ids as a paged playlist. Each loadPlayList call fetches one slice of
 * ids through OpenApiSDKHelper, appends the returned songs to the list exposed by getSongList, and
 * moves loadedEnd forward. getNextOffset returns that end, so the next call can continue from
 * where the previous one stopped.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

class SongIdPlayListImpl(songIdList: List<Long>) : IPlayListAbility {

    private var startIndex: Int = 0
    private var loadedEnd: Int = 0
    private var finished: Boolean = false
    private var _folderInfo: FolderInfo? = null
    private var loadable: Boolean = true
    private var _totalCount: Int = songIdList.size
    private var songInfos: CopyOnWriteArrayList<SongInfo> = CopyOnWriteArrayList<SongInfo>()

    val songIds: List<Long> = with(songIdList) {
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

    override fun getTotalCount(): Int = _totalCount

    override suspend fun loadPlayList(
        offset: Int,
        count: Int,
        forceRefresh: Boolean
    ): PlayListResp? {
        // The slice is cut off at the end of the id list, but subList throws if offset is greater
        // than songIds.size.
        val songs = OpenApiSDKHelper.getSongListById(
            songIds.subList(offset, min(offset + count, songIds.size)),
        )
        // loadedEnd is not limited to the list size: with 50 ids, offset 40 and count 20 give 60,
        // while only ids 40 to 49 were requested, and finished still becomes true because 60 >=
        // 50.
        loadedEnd = offset + count
        if (loadedEnd >= getTotalCount()) {
            finished = true
        }
        // Songs are appended, so the list grows page by page; forceRefresh is not read.
        songInfos.addAll(songs)
        return PlayListResp(songs, songs.size).apply {
            customCode = 0
            customErrorMsg = "success"
            customTimestamp = System.currentTimeMillis()
        }
    }
}
