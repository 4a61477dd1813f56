package com.tencent.qqmusiccar.v2.data.recentplay

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Each call returns null when the data could not be obtained, as distinct from an empty list.
 */
interface IRecentPlayDataRepository {
    suspend fun getRecentPlayFolders(): List<FolderInfo>?
    suspend fun getFavoriteFolders(): List<FolderInfo>?
    suspend fun getCreatedFolders(): List<FolderInfo>?
    suspend fun getRecentPlaySongs(): List<SongInfo>?
    suspend fun getOnlineFolders(): List<FolderInfo>?
    suspend fun getLocalFolders(): List<FolderInfo>?
    suspend fun getRecentPlayHistory(): List<FolderInfo>?
    suspend fun saveRecentFolders(folders: List<FolderInfo>): Boolean?
    suspend fun saveRecentSongs(songs: List<SongInfo>): Boolean?
}
