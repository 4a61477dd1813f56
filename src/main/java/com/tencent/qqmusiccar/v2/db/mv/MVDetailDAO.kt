/*
 * Room DAO for MVDetailEntity rows scoped by mUin and sourceId; the query and the bulk delete
 * filter on both, and inserts replace any conflicting row instead of failing.
 */
package com.tencent.qqmusiccar.v2.db.mv

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MVDetailDAO {
    @Query("select * from MVDetailEntity where mUin = :mUin and sourceId = :sourceId")
    suspend fun queryDetails(mUin: String, sourceId: Int): List<MVDetailEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: MVDetailEntity)

    /**
     * Conflicting rows are replaced rather than failing the whole list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<MVDetailEntity>)

    @Query("delete from MVDetailEntity where mUin = :mUin and sourceId = :sourceId")
    suspend fun deleteDetails(mUin: String, sourceId: Int)

    /** Deletes the one row of this user, video and tag (e.g. an MV that is no longer a favourite). */
    @Query("delete from MVDetailEntity where mUin = :mUin and vid = :vid and sourceId = :sourceId")
    suspend fun deleteDetail(mUin: String, vid: String, sourceId: Int)

    /**
     * Wraps insert so any exception is printed rather than thrown, which lets callers insert
     * without their own try/catch.
     */
    suspend fun insertDefault(entity: MVDetailEntity) {
        try {
            insert(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
