/*
 * Keeps a per-user recent-play table in the Room database in step with playback, deletion and
 * syncing. Song details go through apkSongDao, and recent rows keyed by song key and uin go
 * through recentSongDao. Single-song and maintenance writes launch on a global coroutine, while
 * list writes and clearing are posted as DbRunnable to HandlerUtil. Each recent row carries a
 * status: single plays get 1 or 2, list adds take the caller's value, and soft deletes mark -2,
 * while realDeleteFromRecent and updateSongSyncSuccess remove rows outright. Reads block the
 * calling thread with runBlocking and return empty results on any failure.
 */
package com.tencent.qqmusiccar.v3.db

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.entity.RecentSongEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.utils.HandlerUtil
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.launchInGlobalScope
import kotlinx.coroutines.runBlocking

object RecentDbAdapter {

    /**
     * 添加到最近播放
     */
    @JvmStatic
    @JvmOverloads
    fun addToRecent(songInfo: SongInfo, uin: String? = getCurrentUin()) {
        // Writes the song details first, then the recent row. Status is 1 when no row exists yet
        // for this key and uin, and 2 when one is being replaced. The timestamp is always the
        // current time.
        launchInGlobalScope {
            ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(listOf(songInfo))
            val oldRecentSong = ApkRoomDataBase.getDatabase().recentSongDao.findSong(songInfo.key, uin.nullToDefaultUin())
            val newRecentSong = RecentSongEntity(songInfo.key, uin.nullToDefaultUin(), if (oldRecentSong == null) 1 else 2, System.currentTimeMillis())
            ApkRoomDataBase.getDatabase().recentSongDao.insertSong(newRecentSong)
            MLog.d("RecentDbAdapter", "addToRecent success ${songInfo.songName}")
        }
    }

    /**
     * 添加到最近播放
     */
    @JvmStatic
    @JvmOverloads
    fun addToRecent(
        songInfos: List<SongInfo>,
        status: Int = 0,
        uin: String = getCurrentUin(),
        timeMap: Map<Long, Long> = mapOf()
    ) {
        // Runs on the HandlerUtil queue rather than a coroutine. After the batch insert it
        // refreshes RecentPlayListHelper so the shown list picks up the change.
        HandlerUtil.postRunnable(DbRunnable {
            ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(songInfos)
            var recentSongTempTimeMills = System.currentTimeMillis()
            // Songs missing from timeMap get descending timestamps so the list order is kept.
            // Starting at 1000, three such songs get 1000, 999 and 998, making the first song the
            // newest.
            val recentSongEntityList = songInfos.map { songInfo ->
                val requestId = songInfo.key
                // 使用传入的时间戳，否则使用当前时间戳递减值
                val timestamp = timeMap[songInfo.songId] ?: recentSongTempTimeMills--
                RecentSongEntity(requestId, uin, status, timestamp)
            }
            ApkRoomDataBase.getDatabase().recentSongDao.insertSongs(recentSongEntityList)
            MLog.d(
                "RecentDbAdapter",
                "addToRecent success ${songInfos.size}"
            )
            RecentPlayListHelper.getInstance().refreshRecentPlayList()
        })
    }

    /**
     * 从最近播放中删除
     */
    @JvmStatic
    @JvmOverloads
    fun deleteFromRecent(
        songInfo: List<SongInfo>,
        uin: String = getCurrentUin()
    ) {
        // Deletion reuses the list add with status -2, so the rows stay as marked entries. The log
        // below runs before the posted write has happened.
        addToRecent(songInfo, -2, uin)
        MLog.d("RecentDbAdapter", "deleteFromRecent success ${songInfo.size}")
    }

    /**
     * 获取存储的歌曲列表
     */
    @JvmStatic
    fun getAllRecent(status: Int): List<SongInfo> {
        val uin = getCurrentUin()
        // Blocks the caller until the query finishes. Rows with no linked song are dropped, and
        // any exception, in the query or in the mapping, yields an empty list.
        return runBlocking {
            try {
                val recentSongs = ApkRoomDataBase.getDatabase().recentSongDao.getRecentSongsWithDetails(uin, status)
                val songInfos = try {
                    recentSongs.mapNotNull { it.songEntity.getOrNull(0)?.toSongInfo() }
                } catch (e: Exception) {
                    MLog.e("RecentDbAdapter", "getAllRecent fail", e)
                    return@runBlocking emptyList()
                }
                MLog.d("RecentDbAdapter", "getAllRecent success ${songInfos.size}")
                songInfos
            } catch (e: Exception) {
                MLog.e("RecentDbAdapter", "getAllRecent fail", e)
                emptyList()
            }
        }

    }

    /**
     * 获取存储的歌曲列表
     */
    @JvmStatic
    fun getAllRecentByStatus(status: Int, uin: String): Map<SongInfo?, Long> {
        return runBlocking {
            try {
                val recentSongs = ApkRoomDataBase.getDatabase().recentSongDao.getRecentSongsWithDetails(uin, status)
                val songInfos = try {
                    // Each key is the first linked song or null. If several rows give equal keys,
                    // associate keeps the last, so the map can hold fewer entries than there are
                    // rows.
                    recentSongs.associate { it.songEntity.getOrNull(0)?.toSongInfo() to it.favEntity.position }

                } catch (e: Exception) {
                    MLog.e("RecentDbAdapter", "getAllRecentByStatus fail", e)
                    return@runBlocking emptyMap()
                }
                MLog.d("RecentDbAdapter", "getAllRecentByStatus success ${songInfos.size}")
                songInfos
            } catch (e: Exception) {
                MLog.e("RecentDbAdapter", "getAllRecentByStatus fail", e)
                emptyMap()
            }
        }

    }

    /**
     * 删除存储的歌曲列表
     */
    @JvmStatic
    @JvmOverloads
    fun realDeleteFromRecent(
        songInfo: List<SongInfo>,
        uin: String
    ) {
        launchInGlobalScope {
            // Removes the rows for these keys and uin, unlike deleteFromRecent, which only marks
            // them with -2.
            ApkRoomDataBase.getDatabase().recentSongDao.deleteSongsByIdKeys(songInfo.map { it.key }, uin)
            MLog.d("RecentDbAdapter", "deleteFromRecent success ${songInfo.size}")
        }
    }

    /**
     * 删除存储的歌曲
     */
    private fun deleteFromRecent(
        songInfo: SongInfo,
        uin: String?
    ) {
        launchInGlobalScope {
            val recentSongDao = ApkRoomDataBase.getDatabase().recentSongDao
            val oldRecentSong = recentSongDao.findSong(songInfo.key, uin.nullToDefaultUin())
            // When no row exists nothing is written, yet the success line is still logged.
            oldRecentSong?.run {
                recentSongDao.insertSong(this.apply { this.syncStatus = -2 })
            }
            MLog.d("RecentDbAdapter", "deleteFromRecent success ${songInfo.songName}")
        }
    }

    /**
     * null -> -6 默认用户
     */
    private fun String?.nullToDefaultUin() = this ?: "-6"

    /**
     * 更新歌曲信息
     */
    @JvmStatic
    fun updateSongInfo(songInfo: List<SongInfo>) {
        launchInGlobalScope {
            // Only writes song details; recent rows and their timestamps are not touched.
            ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(songInfo)
            MLog.d("RecentDbAdapter", "updateSongInfo success ${songInfo.size}")
        }
    }

    /**
     * 获取当前用户id
     */
    fun getCurrentUin(): String {
        // A null UserHelper.uin maps to the default id, so callers always get a non-null string.
        return UserHelper.uin.nullToDefaultUin()
    }

    /**
     * 将最近播放歌曲的uin更新为当前用户的uin
     */
    fun updateAllRecentUin() {
        launchInGlobalScope {
            val recentSongDao = ApkRoomDataBase.getDatabase().recentSongDao
            // The uin is read when the coroutine runs, not when the call is made.
            val newUin = getCurrentUin()
            recentSongDao.migrateGuestUin(newUin)
            MLog.d("RecentDbAdapter", "updateAllRecentUin success")
        }
    }

    /**
     * 清空普通状态的歌曲列表
     */
    fun clearNormalStateSongs() {
        HandlerUtil.postRunnable(DbRunnable {
            // getCurrentUin is evaluated when the runnable runs, so a user change before then
            // decides which rows are deleted.
            ApkRoomDataBase.getDatabase().recentSongDao.deleteSongsByUin(getCurrentUin())
        })
    }

    /**
     * 同步成功更新状态
     */
    fun updateSongSyncSuccess(songInfo: List<SongInfo>, uin: String) {
        launchInGlobalScope {
            // Once synced, the local rows for these keys and uin are removed rather than given a
            // new status.
            ApkRoomDataBase.getDatabase().recentSongDao.deleteSongs(songInfo.map { it.key }, uin)
            MLog.d("RecentDbAdapter", "updateSongSyncSuccess success ${songInfo.size}")
        }
    }
}
