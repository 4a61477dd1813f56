/*
 * Reads and writes a user's fav_51_song entries, each keyed by song and uin, through suspend Room
 * calls.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.common.db.room.entity.Fav51EntityWithSong
import com.tencent.qqmusic.common.db.room.entity.Fav51SongEntity

@Dao
interface Fav51SongDao {

    /**
     * Joins each fav_51_song row of this uin to its SongEntity by songIdKey, and favourites with
     * no matching song row are left out.
     */
    @Query("SELECT * FROM SongEntity INNER JOIN fav_51_song ON SongEntity.songIdKey = fav_51_song.songIdKey WHERE fav_51_song.uin = :uin")
    @Transaction
    suspend fun getSongsWithDetails(uin: String): List<Fav51EntityWithSong>

    /**
     * Uses the default ABORT strategy, so a duplicate (songIdKey, uin) fails the call and rolls
     * back the whole batch; insertSong overwrites instead.
     */
    @Insert
    suspend fun insertSongs(songs: List<Fav51SongEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: Fav51SongEntity)

    @Query("select * from fav_51_song where songIdKey = :songIdKey AND uin = :uin")
    suspend fun findSong(songIdKey: Long, uin: String): Fav51SongEntity?

    @Query("delete from fav_51_song where songIdKey = :songIdKey and uin = :uin")
    suspend fun deleteSong(songIdKey: Long, uin: String)
}
