/*
 * Reads and writes a user's fav_song entries through blocking calls. Room refuses these on the
 * main thread, because the builder does not allow main-thread queries.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.common.db.room.entity.FavEntityWithSong
import com.tencent.qqmusic.common.db.room.entity.FavSongEntity

@Dao
interface FavSongDao {

    /**
     * Uses the same join and uin filter as getSongsWithDetails, with the tables listed the other
     * way round. There is no ORDER BY, so rows come back in whatever order SQLite yields.
     */
    @Query("SELECT * FROM fav_song INNER JOIN SongEntity ON fav_song.songIdKey = SongEntity.songIdKey WHERE fav_song.uin = :uin")
    @Transaction
    fun getOrderedSongsWithDetails(uin: String): List<FavEntityWithSong>

    @Query("SELECT * FROM SongEntity INNER JOIN fav_song ON SongEntity.songIdKey = fav_song.songIdKey WHERE fav_song.uin = :uin")
    @Transaction
    fun getSongsWithDetails(uin: String): List<FavEntityWithSong>

    @Insert
    fun insertSongs(songs: List<FavSongEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSong(song: FavSongEntity)

    @Query("select * from fav_song where songIdKey = :songIdKey AND uin = :uin")
    fun findSong(songIdKey: Long, uin: String): FavSongEntity?

    @Query("delete from fav_song where songIdKey = :songIdKey and uin = :uin")
    fun deleteSong(songIdKey: Long, uin: String)

    /**
     * Room expands the list into one placeholder per key, so an empty list matches nothing and
     * deletes no rows.
     */
    @Query("delete from fav_song where songIdKey in (:songIdKeys) and uin = :uin")
    fun deleteSongs(songIdKeys: List<Long>, uin: String)

}
