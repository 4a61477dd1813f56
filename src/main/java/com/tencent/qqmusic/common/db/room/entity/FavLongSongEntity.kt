/*
 * Maps one fav_long_song row, keyed by songIdKey together with uin. Unlike addTime, type has no
 * default and must be given.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = "fav_long_song", primaryKeys = ["songIdKey", "uin"])
data class FavLongSongEntity(
    var songIdKey: Long = 0,
    var addTime: Long = 0,
    var uin: String,
    var type: Int
)
