/*
 * Room query result that pairs one LocalSongEntity row with every SongEntity row whose id equals
 * its id.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.tencent.qqmusiccommon.room.entity.SongEntity

data class LocalSongEntityWithSong(

    @Embedded
    var localSongEntity: LocalSongEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        entity = SongEntity::class
    )
    var songEntityList: List<SongEntity>
)
