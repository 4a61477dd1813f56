/*
 * Keeps a per-user favourites list in a Room database. Each song is written to the song table
 * through apkSongDao and linked to a user id through a Fav51SongEntity row that holds the song key
 * and an add time. The single add and delete calls run in the global scope and return at once. The
 * batch add, the membership check and the listing block the caller until their queries finish.
 * Each user id goes through normalizeUserId, so a null id is stored and looked up as "0".
 */
package com.tencent.qqmusiccar.v3.db

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.entity.Fav51SongEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.launchInGlobalScope
import kotlinx.coroutines.runBlocking

object Fav51SongDBAdapter {
    private const val TAG = "Fav51SongDBAdapter"

    @JvmStatic
    suspend fun addSongsToILike(songInfos: List<SongInfo>, userId: String?): Boolean {
        // A null id falls back to the current user's id, which is already normalized.
        val finalUserId = userId ?: getCurrentUserId()
        return runBlocking {
            try {
                // Song details are stored before the link rows, so that getAllILike can later pair
                // each link with its song.
                ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(songInfos)
                // Each following song gets a timestamp one millisecond earlier to keep the list order
                var addTime = System.currentTimeMillis()
                // For example, three songs added at time T get T, T-1 and T-2, so the first song
                // in the input carries the newest time.
                val entities = songInfos.map { songInfo ->
                    Fav51SongEntity(
                        songIdKey = songInfo.key,
                        addTime = addTime--,
                        uin = finalUserId
                    )
                }
                ApkRoomDataBase.getDatabase().fav51SongDao.insertSongs(entities)
                MLog.d(TAG, "addToILike success size ${songInfos.size}")
                true
            } catch (e: Exception) {
                MLog.d(TAG, "addToILike fail", e)
                false
            }
        }
    }

    @JvmStatic
    fun getCurrentUserId(): String = UserHelper.uin.normalizeUserId()

    private fun String?.normalizeUserId(): String = this ?: "0"

    @JvmStatic
    @JvmOverloads
    fun addToILike(songInfo: SongInfo, userId: String? = getCurrentUserId()) {
        launchInGlobalScope {
            ApkRoomDataBase.getDatabase().apkSongDao.insertSongs(listOf(songInfo))
            ApkRoomDataBase.getDatabase().fav51SongDao.insertSong(
                Fav51SongEntity(
                    songIdKey = songInfo.key,
                    addTime = System.currentTimeMillis(),
                    uin = userId.normalizeUserId()
                )
            )
            MLog.d(TAG, "addToILike success ${songInfo.songName}")
        }
    }


    @JvmStatic
    @JvmOverloads
    fun deleteFromILike(songInfo: SongInfo, userId: String? = getCurrentUserId()) {
        launchInGlobalScope {
            // Only this user's link row is removed; the song row written through apkSongDao is
            // left in place.
            ApkRoomDataBase.getDatabase().fav51SongDao.deleteSong(songInfo.key, userId.normalizeUserId())
            MLog.d(TAG, "deleteFromILike success ${songInfo.songName}")
        }
    }

    @JvmStatic
    fun deleteFromILike(key: Long, userId: String?) {
        launchInGlobalScope {
            ApkRoomDataBase.getDatabase().fav51SongDao.deleteSong(key, userId.normalizeUserId())
            MLog.d(TAG, "deleteFromILike success $key")
        }
    }

    @JvmStatic
    fun isInILike(songInfo: SongInfo, userId: String = getCurrentUserId()): Boolean {
        return runBlocking {
            try {
                ApkRoomDataBase.getDatabase().fav51SongDao.findSong(songInfo.key, userId) != null
            } catch (e: Exception) {
                false
            }
        }
    }

    @JvmStatic
    fun getAllILike(): List<SongInfo> {
        val currentUserId = getCurrentUserId()
        return runBlocking {
            try {
                val fav51Songs = ApkRoomDataBase.getDatabase().fav51SongDao.getSongsWithDetails(currentUserId)
                val mutableListOf = mutableListOf<SongInfo>()
                fav51Songs.forEach {
                    // An entry with no song entity, or one whose conversion gives null, is
                    // skipped, so the result can be shorter than the number of stored rows.
                    it.getSongEntity().getOrNull(0)?.toSongInfo()?.let { songInfo ->
                        mutableListOf.add(songInfo)
                    }
                }
                MLog.d(TAG, "getAllILike success ${mutableListOf.size}")
                return@runBlocking mutableListOf
            }catch (e: Exception){
                MLog.d(TAG, "getAllILike Fail", e)
                return@runBlocking emptyList()
            }
        }
    }
}
