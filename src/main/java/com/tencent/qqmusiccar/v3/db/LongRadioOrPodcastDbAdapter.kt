/*
 * Keeps a per-user favorites table for podcast and radio items in the Room database, keyed by song
 * key and user id. Add and delete calls are fire-and-forget through launchInGlobalScope, so they
 * return before the row changes. isInILike suspends on the IO dispatcher, while getAllILike blocks
 * its caller with runBlocking. Every path maps a null user id to "0" through nullToZeroOf, so
 * logged-out rows share one bucket and lookups match inserts.
 */
package com.tencent.qqmusiccar.v3.db

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.entity.FavLongSongEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.launchInGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * @Des 用来处理播客和广播相关的收藏表
 */
object LongRadioOrPodcastDbAdapter {
    private const val TAG = "LongRadioOrPodcastDbAda"
    private fun mediaTypeOf(info: SongInfo): Int {
        // 听书类型记为 1，其余记为 2
        if (info.isListenBook) {
            return 1
        }
        return 2
    }

    private fun nullToZeroOf(s: String?): String {
        return s ?: "0"
    }

    @JvmStatic
    @JvmOverloads
    fun addToILike(songInfo: SongInfo, uid: String? = nullToZeroOf(UserHelper.uin)) {
        launchInGlobalScope {
            val dao = ApkRoomDataBase.getDatabase().favLongSongDao
            // uid goes through nullToZeroOf again, so an explicitly passed null is also stored as
            // "0".
            dao.insertSong(FavLongSongEntity(songInfo.key, System.currentTimeMillis(), nullToZeroOf(uid),
                mediaTypeOf(songInfo)
            ))
            MLog.d(TAG, "addToILike success ${songInfo.songName}")
        }
    }


    @JvmStatic
    fun addListToILike(songInfos: List<SongInfo>) {
        // The uid is read before the coroutine starts, so a login change during the write does not
        // alter it.
        val uid: String = getCurrentUserId()
        launchInGlobalScope {
            // Song details are stored too; getAllILike drops favorites whose related song entity
            // is missing.
            ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(songInfos)
            var lastTime: Long = System.currentTimeMillis()
            val dao = ApkRoomDataBase.getDatabase().favLongSongDao
            val favSongList = songInfos.map {
                // Post-decrement gives each item a distinct, descending timestamp: for three items
                // at time T the rows get T, T-1 and T-2.
                FavLongSongEntity(it.key, lastTime--, uid, mediaTypeOf(it))
            }
            dao.insertSongs(favSongList)
            MLog.d(TAG, "addToILike success ${songInfos.size}")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun deleteFromILike(songInfo: SongInfo, uid: String? = nullToZeroOf(UserHelper.uin)) {
        launchInGlobalScope {
            val dao = ApkRoomDataBase.getDatabase().favLongSongDao
            // Only the row matching both key and mapped uid is removed.
            dao.deleteSong(songInfo.key, nullToZeroOf(uid))
            MLog.d(TAG, "deleteFromILike success ${songInfo.songName}")
        }
    }

    suspend fun isInILike(songInfo: SongInfo?, uid: String?): Boolean {
        if (songInfo == null) {
            return false
        }
        return withContext(Dispatchers.IO) {
            try {
                val dao = ApkRoomDataBase.getDatabase().favLongSongDao
                // The uid goes through the same "0" mapping as on insert, so a null uid matches
                // rows that were stored under "0".
                dao.findSong(songInfo.key, nullToZeroOf(uid)) != null
            } catch (e: Exception) {
                MLog.d(TAG, "isInILike fail", e)
                false
            }
        }
    }

    @JvmStatic
    fun getAllILike(type: Int): List<SongInfo> {
        val uid: String = getCurrentUserId()
        // runBlocking holds the calling thread until the query finishes; any exception yields an
        // empty list.
        return runBlocking {
            try {
                val dao = ApkRoomDataBase.getDatabase().favLongSongDao
                val result = dao.getSongsWithDetails(uid, type)

                // Only the first related song entity is used, and favorites with none are skipped.
                val songInfoList = result.mapNotNull { songEntityRelations ->
                    songEntityRelations.getSongEntity().getOrNull(0)?.let { it.toSongInfo() }
                }
                MLog.d(TAG, "getAllILike success ${songInfoList.size}")
                songInfoList
            } catch (e: Exception) {
                MLog.d(TAG, "getAllILike fail", e)
                emptyList()
            }
        }
    }

    @JvmStatic
    fun getCurrentUserId(): String {
        return nullToZeroOf(UserHelper.uin)
    }
}
