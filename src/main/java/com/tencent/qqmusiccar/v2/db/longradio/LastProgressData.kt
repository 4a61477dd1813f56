package com.tencent.qqmusiccar.v2.db.longradio

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 记录听单曲中上一首歌的播放进度等状态
 */
@Entity(tableName = "long_radio_last_progress")
data class LastProgressData(
    @PrimaryKey
    val songId: Long = -1,
    val playTime: Long = 0,
    val isComplete: Boolean = false,
    val modifyTime: Long = System.currentTimeMillis()
)
