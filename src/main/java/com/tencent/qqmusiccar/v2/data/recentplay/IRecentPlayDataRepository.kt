package com.tencent.qqmusiccar.v2.data.recentplay

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Each call returns null when the data could not be obtained, as distinct from an empty list.
 */
interface IRecentPlayDataRepository {
    /** Pulls the recent plays kept on the cloud into the local lists. */
    suspend fun syncRecentPlayFolders()
    suspend fun getRecentPlayAll(): List<FolderInfo>?
    suspend fun getRecentPlaySongs(): List<SongInfo>?
    suspend fun getRecentPlayAlbums(): List<FolderInfo>?
    suspend fun getRecentPlayFolders(): List<FolderInfo>?
    suspend fun getRecentPlayLongAudios(): List<FolderInfo>?
    suspend fun getRecentPlayPodcasts(): List<FolderInfo>?
    suspend fun getRecentPlayMvs(): List<FolderInfo>?
    /** Removes the folders from the recent plays; true when done. */
    suspend fun saveRecentFolders(folders: List<FolderInfo>): Boolean
    /** Removes the songs from the recent plays; true when done. */
    suspend fun saveRecentSongs(songs: List<SongInfo>): Boolean
    suspend fun removeRecentPlayMvs(mvs: List<MediaResDetail>)
}
