/*
 * Loads every history_play_list row in one blocking query, with no filter or order.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity

@Dao
interface HistoryPlayListDao {
    @Query("SELECT * FROM history_play_list")
    fun getAll(): List<HistoryPlayListEntity>
}
