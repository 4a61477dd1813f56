package com.tencent.qqmusiccommon.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The player's state saved for the next start: the playing song, the play mode, the shuffle
 * order (song ids joined by ", ", kept only in shuffle mode) and the play list it came from.
 */
@Entity
data class PlayerStateEntity(
    val playSongId: Long,
    val playMode: Int,
    val shuffleList: String?,
    @ColumnInfo(defaultValue = "0")
    val playListType: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val playListTypeId: Long = 0
) {
    /** Row id given by the database; null until the row is stored. */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var rowId: Long? = null

    /** The song ids of the shuffle order; empty when none was saved. */
    @get:Ignore
    val shuffleListItems: List<Long>
        get() = shuffleList.orEmpty()
            .split(',')
            .mapNotNull { it.trim().toLongOrNull() }
}
