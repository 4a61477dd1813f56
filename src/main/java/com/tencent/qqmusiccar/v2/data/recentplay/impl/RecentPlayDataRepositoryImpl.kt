/*
 * Serves recent-play data by passing each read and write to the SimpleRecentPlayListManager
 * singleton, mostly inside Dispatchers.IO so suspending callers do not block their own thread.
 * Read methods return the manager's per-type folder lists, or a capped list of songs.
 * saveRecentFolders takes a path that depends on login state, and saveRecentSongs deletes the
 * given songs from RecentPlayListHelper's recent folder. removeRecentPlayMvs turns MV details into
 * stored folders and then reuses saveRecentFolders.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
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

    private val logTag: String = "RecentPlayDataRepositor"

    override suspend fun getRecentPlayMvs(): List<FolderInfo> {
        return SimpleRecentPlayListManager.getInstance().mvFolders
    }

    override suspend fun getRecentPlayAll(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().allFolders
        }
    }

    override suspend fun getRecentPlayPodcasts(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().podcastFolders
        }
    }

    override suspend fun getRecentPlaySongs(): List<SongInfo> {
        return withContext(Dispatchers.IO) {
            // Keeps at most the first 500 songs the manager returns; a shorter list passes through
            // unchanged.
            SimpleRecentPlayListManager.getInstance()
                .getRecentPlayingSongs(false).take(500)
        }
    }

    override suspend fun getRecentPlayAlbums(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().albumFolders
        }
    }

    override suspend fun getRecentPlayFolders(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().folderList
        }
    }

    override suspend fun getRecentPlayLongAudios(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().longAudioFolders
        }
    }

    override suspend fun saveRecentFolders(list: List<FolderInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            // An empty list skips the manager entirely and reports success.
            if (list.isNotEmpty()) {
                // When logged in, the result is always true whatever the manager call does; when
                // logged out, the result is postFoldersUpdate's own Boolean.
                if (UserHelper.isLoggedIn()) {
                    // The type code comes only from the first folder and is applied to the whole
                    // list passed below.
                    val value = RecentPlayUtil.toRecentTypeCode(list[0].folderType)
                    MLog.d(logTag, "removeRecentPlayFolders: $value")
                    SimpleRecentPlayListManager.getInstance().setRecentPlaySyncState(-2,value,list)
                    true
                }else{
                    SimpleRecentPlayListManager.getInstance().postFoldersUpdate(list)
                }
            } else {
                true
            }
        }
    }

    override suspend fun saveRecentSongs(list: List<SongInfo>): Boolean {
        return withContext(Dispatchers.IO) {
            if (list.isNotEmpty()) {
                // The manager's Boolean from deleting these songs out of the helper's recent
                // folder becomes this method's result.
                SimpleRecentPlayListManager.getInstance().deleteSongsFromFolder(
                        RecentPlayListHelper.getInstance()
                                .recentFolderInfo, list)
            } else {
                true
            }
        }
    }

    override suspend fun syncRecentPlayFolders() {
        withContext(Dispatchers.IO) {
            SimpleRecentPlayListManager.getInstance().syncAllCloudDataToLocal()
        }
    }

    /** Removes the stored MV folders whose vid is one of the MVs'. */
    override suspend fun removeRecentPlayMvs(mvs: List<MediaResDetail>) {
        // For vids [null, "", "a", "a"] this gives {"a"}, because null and empty vids are dropped
        // and duplicates collapse.
        val vids = mvs.mapNotNull { it.vid }.filter { it.isNotEmpty() }.toSet()
        if (vids.isEmpty()) {
            return
        }
        val folders = withContext(Dispatchers.IO) {
            // A stored MV folder matches when its mid equals one of the collected vids.
            SimpleRecentPlayListManager.getInstance().mvFolders.filter { it.mid in vids }
        }
        if (folders.isNotEmpty()) {
            // Goes through saveRecentFolders, so the login-dependent handling applies; its Boolean
            // result is not used here.
            saveRecentFolders(folders)
        }
    }
}
