/*
 * Pairs a fav_51_song row with the song rows that Room loads where songKey equals its songIdKey.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.room.Embedded
import androidx.room.Relation

import com.tencent.qqmusiccommon.room.entity.SongEntity

data class Fav51EntityWithSong(
    @Embedded private val favEntity: Fav51SongEntity,
    @Relation(parentColumn = "songIdKey", entityColumn = "songKey") private val songEntity: List<SongEntity>
) {
    /**
     * The list is empty when no song row matches.
     */
    fun getSongEntity(): List<SongEntity> {
        return songEntity
    }
}
