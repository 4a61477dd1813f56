package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayDataRepository
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentPlayDataRepositoryImpl : IRecentPlayDataRepository {

    /**
     * Stays at 23 characters, which matches the Android log tag length limit.
     */
    private val logTag: String = "RecentPlayDataRepositor"

    /**
     * Unlike the fetch methods, this reads the manager on the caller's dispatcher.
     */
    override suspend fun getRecentPlayFolders(): List<FolderInfo> {
        return SimpleRecentPlayListManager.getInstance().mvFolders
    }

    override suspend fun fetchRecentPlayAll(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().recentPlayAll
        }
    }

    override suspend fun fetchRecentPlayPodcasts(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().podcastFolders
        }
    }

    override suspend fun fetchRecentPlaySongs(): List<SongInfo> {
        // The list is capped at 500 songs; fewer are returned unchanged.
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance()
                .getRecentPlayingList(false).take(500)
        }
    }

    override suspend fun fetchRecentPlayAlbums(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().albumFolders
        }
    }

    override suspend fun fetchRecentPlayFolders(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().folderList
        }
    }

    override suspend fun fetchRecentPlayLongAudios(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().longAudioFolders
        }
    }

    override suspend fun removeRecentPlayFolders(list: List<FolderInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            if (list.isNotEmpty()) {
                if (UserHelper.isLoggedIn()) {
                    // Reached only for a logged-in user, where the removal goes through the sync
                    // state instead of a local update.
                    val value = RecentPlayUtil.toRecentTypeCode(list[0].folderType)
                    MLog.d(logTag, "removeRecentPlayFolders: $value")
                    // The sync state is keyed by the type code of the first folder only, so
                    // callers should pass folders of one type in each call.
                    SimpleRecentPlayListManager.getInstance().setRecentPlaySyncState(-2,value,list)
                    true
                }else{
                    // For a logged-out user, the call's own result is returned, so a failed local
                    // update surfaces as false.
                    SimpleRecentPlayListManager.getInstance().postFoldersUpdate(list)
                }
            } else {
                true
            }
        }
    }

    override suspend fun removeRecentPlaySongs(list: List<SongInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            // Empty input returns true without touching the manager; otherwise the result is
            // whatever addSongsToFolder reports.
            if (list.isNotEmpty()) {
                SimpleRecentPlayListManager.getInstance().addSongsToFolder(
                        RecentPlayListHelper.getInstance()
                                .recentFolderInfo, list)
            } else {
                true
            }
        }
    }
}
