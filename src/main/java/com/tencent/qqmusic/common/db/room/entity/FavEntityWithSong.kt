/*
 * Pairs a FavSongEntity row with the song rows whose songKey matches its songIdKey. Room fills in
 * both when a query returns this type.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.room.Embedded
import androidx.room.Relation

import com.tencent.qqmusiccommon.room.entity.SongEntity

data class FavEntityWithSong(
    @Embedded internal val favEntity: FavSongEntity,
    @Relation(parentColumn = "songIdKey", entityColumn = "songKey") internal val songEntity: List<SongEntity>
) {
    fun getFavEntity(): FavSongEntity {
        return favEntity
    }

    fun getSongEntity(): List<SongEntity> {
        return songEntity
    }
}
