package com.tencent.qqmusiccommon.room.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A song kept in the play cache; cacheInfoJson holds the cache record as JSON.
 */
@Entity
data class CacheSongEntity(
    @PrimaryKey
    var songIdKey: Long,
    var cacheInfoJson: String? = null,
    @Embedded
    var song: SongEntity
)
