/*
 * Room query result that joins a RecentSongEntity with the SongEntity rows sharing its songIdKey,
 * matched on songIdKey rather than id.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.tencent.qqmusiccommon.room.entity.SongEntity

data class RecentSongEntityWithSong(
    @Embedded
    val favEntity: RecentSongEntity,
    @Relation(
        parentColumn = "songIdKey",
        entityColumn = "songIdKey",
        entity = SongEntity::class
    )
    val songEntity: List<SongEntity>
)
