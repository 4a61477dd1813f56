/*
 * Maps one fav_51_song row, keyed by songIdKey together with uin, so each uin lists a song at most
 * once.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(tableName = "fav_51_song", primaryKeys = ["songIdKey", "uin"])
data class Fav51SongEntity(
    var songIdKey: Long = 0,
    var addTime: Long = 0,
    var uin: String
)
