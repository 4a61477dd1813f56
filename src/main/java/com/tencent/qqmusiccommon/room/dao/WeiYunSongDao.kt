/*
 * Looks up one WeiYun song by file id and inserts a batch of songs, both as suspend calls.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.tencent.qqmusiccommon.room.entity.WeiYunSongEntity

@Dao
interface WeiYunSongDao {
    /**
     * Returns null when no row has that fileId.
     */
    @Query(value = "SELECT * FROM \"weiyun_song_entity\" WHERE \"fileId\" = :fileId")
    suspend fun getWeiYunSong(fileId: String): WeiYunSongEntity?

    @Insert
    suspend fun insertWeiYunSongs(weiYunSongs: MutableList<WeiYunSongEntity>)
}
