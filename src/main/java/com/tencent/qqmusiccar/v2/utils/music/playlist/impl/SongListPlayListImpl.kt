/*
 * Wraps a song list that is already loaded as a play list source: getSongList returns the list
 * passed in, and the counts are read once when the object is built. The position stays at 0.
 * Paging never fetches anything: loadPlayList answers with an empty page plus the stored total, so
 * callers take all songs from getSongList.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import java.util.concurrent.CopyOnWriteArrayList

class SongListPlayListImpl(songList: CopyOnWriteArrayList<SongInfo>): IPlayListAbility {
    private val songs = songList
    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songs
    /**
     * songCount and totalSize are read once from the list; songs added to the shared list later do
     * not change them. A 5-song list keeps reporting 5.
     */
    private val songCount = songList.size
    private val totalSize = songList.size

    override fun getTotalCount(): Int {
        return totalSize
    }
    private var currentIndex = 0
    override fun getCurrentPosition(): Int {
        return currentIndex
    }

    private val allowPrevious = true
    private val allowNext = true

    private var currentFolderInfo: FolderInfo? = null

    override fun getFolderInfo(): FolderInfo = currentFolderInfo ?: FolderInfo()

    override fun isFinished(): Boolean {
        return allowPrevious
    }

    override fun isEnabled(): Boolean {
        return allowNext
    }


    /**
     * The next offset equals the song count, so it points one past the last song and leaves
     * nothing to page in.
     */
    override fun getNextOffset(): Int = songCount

    override suspend fun loadPlayList(
        offset: Int,
        pageSize: Int,
        isRefresh: Boolean
    ): PlayListResp {
        // offset, pageSize and isRefresh are ignored; every call yields no songs, the total from
        // construction, code 0 and the message "success".
        val repo = PlayListResp(emptyList(), getTotalCount())
        repo.customCode = 0
        repo.customErrorMsg = "success"
        repo.customTimestamp = System.currentTimeMillis()

        return repo
    }
}
