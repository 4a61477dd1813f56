/*
 * Reads and writes cache entries by id. Inserts and updates are suspend calls, while lookups,
 * deletes and the path update block the caller, which the database allows on the main thread.
 * Every query names the table cache_entity, and getAllSongs returns entries newest first by
 * addTime.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tencent.qqmusiccommon.room.entity.CacheSongEntity

@Dao
interface CacheDao {
    @Insert
    suspend fun insertSong(song: CacheSongEntity)

    @Update
    suspend fun updateSong(song: CacheSongEntity)

    /**
     * Returns null when no row has the id.
     */
    @Query(value = "SELECT * FROM \"cache_entity\" WHERE \"id\" = :id")
    fun getSongById(id: Long): CacheSongEntity?

    @Transaction
    @Query(value = "SELECT * FROM \"cache_entity\" ORDER BY \"addTime\" DESC")
    fun getAllSongs(): List<CacheSongEntity>?

    @Delete
    fun deleteSong(song: CacheSongEntity)

    /**
     * Deleting an id that is not present removes zero rows and does not throw.
     */
    @Query(value = "DELETE FROM \"cache_entity\" WHERE \"id\" = :id")
    fun deleteSongById(id: Long)

    /**
     * Removes every cache entry in one statement.
     */
    @Query(value = "DELETE FROM \"cache_entity\"")
    fun clearAll()

    /**
     * Rewrites only the path column; an unknown id updates zero rows.
     */
    @Query(value = "UPDATE \"cache_entity\" SET \"path\" = :filePath WHERE \"id\" = :id")
    fun updateSongPath(id: Long, filePath: String)
}
