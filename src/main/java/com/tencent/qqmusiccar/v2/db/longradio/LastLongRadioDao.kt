/*
 * Reads every long_radio_last_progress row and upserts one, where a row with the same songId is
 * replaced.
 */
package com.tencent.qqmusiccar.v2.db.longradio

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LastLongRadioDao {
    @Query("select * from long_radio_last_progress")
    suspend fun queryAll(): List<LastProgressData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: LastProgressData)
}
