package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A play list played recently: its name, when it played, its type and id, and how many songs it
 * held. id is given by the database on insert.
 */
@Keep
@Entity
data class HistoryPlayListEntity(
    var name: String,
    var playTime: Long,
    var listType: Int,
    var listId: Long,
    var songSize: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
}
