/*
 * Room table recent_song with a composite key, so each songIdKey and uin pair holds one row.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = "recent_song", primaryKeys = ["songIdKey", "uin"])
data class RecentSongEntity(
    var songIdKey: Long = 0L,
    var uin: String = "",
    var syncStatus: Int = 0,
    var position: Long = 0L
)
