/*
 * Reads and writes a user's fav_long_song entries, whose rows also carry a type that only
 * getSongsWithDetails filters on.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.common.db.room.entity.FavLongEntityWithSong
import com.tencent.qqmusic.common.db.room.entity.FavLongSongEntity

@Dao
interface FavLongSongDao {

    @Query("SELECT * FROM SongEntity INNER JOIN fav_long_song ON SongEntity.songIdKey = fav_long_song.songIdKey where fav_long_song.uin = :uin and fav_long_song.type = :type")
    @Transaction
    suspend fun getSongsWithDetails(uin: String, type: Int): List<FavLongEntityWithSong>

    @Insert
    suspend fun insertSongs(songs: List<FavLongSongEntity>)

    /**
     * The table key is (songIdKey, uin) without type, so saving a song under another type replaces
     * its earlier row rather than adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: FavLongSongEntity)

    /**
     * Matches on song and uin alone. At most one row exists per pair, whatever its type, and null
     * means there is none.
     */
    @Query("select * from fav_long_song where songIdKey = :songIdKey AND uin = :uin")
    suspend fun findSong(songIdKey: Long, uin: String): FavLongSongEntity?

    @Query("delete from fav_long_song where songIdKey = :songIdKey and uin = :uin")
    suspend fun deleteSong(songIdKey: Long, uin: String)

}
