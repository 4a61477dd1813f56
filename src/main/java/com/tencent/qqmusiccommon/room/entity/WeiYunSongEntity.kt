/*
 * Room table row keyed by weiYunFileId, with the SongEntity fields stored as columns of this same
 * table through @Embedded.
 */
package com.tencent.qqmusiccommon.room.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WeiYunSongEntity(
    @PrimaryKey
    val weiYunFileId: String,
    @Embedded
    val song: SongEntity
)
