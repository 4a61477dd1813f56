/*
 * Reads and writes a user's recent_song entries, keyed by song and uin. position ranks how recent
 * a row is, and syncStatus 0 marks rows not yet synced. Some operations come in both suspend and
 * blocking forms.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.common.db.room.entity.RecentSongEntity
import com.tencent.qqmusic.common.db.room.entity.RecentSongEntityWithSong

@Dao
interface RecentSongDao {

    /**
     * Sorts by position from highest down and keeps the first limit rows, so positions 5, 9, 2 and
     * 7 with limit 3 give 9, 7 and 5. getSongsWithDetails below runs the same join with the tables
     * swapped.
     */
    @Query("SELECT * FROM recent_song INNER JOIN SongEntity ON recent_song.songIdKey = SongEntity.songIdKey WHERE recent_song.uin = :uin order by recent_song.position desc limit :limit")
    @Transaction
    suspend fun getRecentSongsWithDetails(uin: String, limit: Int): List<RecentSongEntityWithSong>

    /**
     * This insert is blocking and uses the default ABORT strategy, so a duplicate (songIdKey, uin)
     * rolls back the whole batch; insertSong replaces instead.
     */
    @Insert
    fun insertSongs(songs: List<RecentSongEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: RecentSongEntity)

    @Query("select * from recent_song where songIdKey = :songIdKey AND uin = :uin")
    suspend fun findSong(songIdKey: Long, uin: String): RecentSongEntity?

    @Query("SELECT * FROM SongEntity INNER JOIN recent_song ON SongEntity.songIdKey = recent_song.songIdKey where recent_song.uin = :uin order by recent_song.position desc limit :limit")
    @Transaction
    suspend fun getSongsWithDetails(uin: String, limit: Int): List<RecentSongEntityWithSong>

    /**
     * deleteSongsByIdKeys below runs the identical statement, and an empty key list deletes
     * nothing.
     */
    @Query("delete from recent_song where songIdKey in (:songIdKeys) and uin= :uin")
    suspend fun deleteSongs(songIdKeys: List<Long>, uin: String)

    @Query("delete from recent_song where songIdKey in (:songIdKeys) and uin= :uin")
    suspend fun deleteSongsByIdKeys(songIdKeys: List<Long>, uin: String)

    /**
     * Blocking form of deleteAllSongs with the same statement, for callers outside a coroutine.
     */
    @Query("delete from recent_song where uin= :uin")
    fun deleteSongsByUin(uin: String)

    @Query("delete from recent_song where uin= :uin")
    suspend fun deleteAllSongs(uin: String)

    /** Recent rows of the user with the given sync status, each with its song. */
    @Transaction
    @Query("SELECT * FROM recent_song WHERE uin = :uin AND syncStatus = :syncStatus")
    suspend fun getRecentSongsBySyncStatus(uin: String, syncStatus: Int): List<RecentSongEntityWithSong>

    /** Marks the rows of these song keys of the uin as not yet synced (syncStatus 0). */
    @Query("UPDATE recent_song SET syncStatus = 0 WHERE uin = :uin AND songIdKey in (:songKeys)")
    suspend fun markAsUnsynced(songKeys: List<Long>, uin: String)

    /** Moves every row saved under the guest uin "-6" to the given uin. */
    @Query("UPDATE recent_song SET uin = :uin WHERE uin = \"-6\"")
    suspend fun migrateGuestUin(uin: String)
}
