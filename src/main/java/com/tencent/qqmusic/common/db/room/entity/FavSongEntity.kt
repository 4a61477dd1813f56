package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

/**
 * A favourite song of one account, keyed by (songIdKey, uin). syncStatus tells whether the row
 * still has to be synced with the server.
 */
@Keep
@Entity(tableName = "fav_song", primaryKeys = ["songIdKey", "uin"])
data class FavSongEntity(
    var songIdKey: Long = 0,
    var addTime: Long = 0,
    var syncStatus: Int = 0,
    var uin: String
)
