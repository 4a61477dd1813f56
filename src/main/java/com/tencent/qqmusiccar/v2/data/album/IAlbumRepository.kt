/*
 * Declares suspending requests for album detail and paged album songs, plus a callback-based
 * collect operation, on top of the playlist abilities inherited from IPlayListAbility.
 */
package com.tencent.qqmusiccar.v2.data.album

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.model.album.AlbumResponseWrapper
import com.tencent.qqmusiccar.v2.model.album.CollectResponse
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans

interface IAlbumRepository : IPlayListAbility {
    /**
     * Both suspending requests return nullable results, so callers must handle a missing response.
     */
    suspend fun requestAlbumDetail(
        folderInfo: FolderInfo,
        isMore: Boolean = false,
        sortType: Int = 0,
        pass: Long? = null
    ): AlbumResponseWrapper?

    suspend fun requestAlbumSongPaging(
        folderInfo: FolderInfo,
        offset: Int = -1,
        pass: Long? = null,
        pageSize: Int,
        sortType: Int? = null,
        dplMd5: Boolean = false
    ): SongListResponseTrans?

    fun collectFolders(
        isCollected: Boolean,
        dataSources: List<FolderInfo>,
        callback: (response: CollectResponse) -> Unit
    )

    /**
     * The empty companion object lets extension members be declared on IAlbumRepository.Companion.
     */
    companion object
}
