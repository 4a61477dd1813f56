/*
 * Stores player state rows that can be read sorted by name, appended to, or all removed; no method
 * changes a row in place.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.tencent.qqmusiccommon.room.entity.PlayerStateEntity

@Dao
interface QQMusicPlayerDao {
    /**
     * Sorted ascending by name; returns an empty list when the table has no rows.
     */
    @Query(value = "SELECT * FROM \"player_state\" order by \"name\" asc")
    fun getPlayerStates(): MutableList<PlayerStateEntity>

    @Insert
    fun insertPlayerState(playerState: PlayerStateEntity)

    /**
     * Empties player_state in one statement.
     */
    @Query(value = "DELETE FROM \"player_state\"")
    fun clearPlayerStates()
}
