/*
 * Room table row holding a byte count for a file type and traffic source at a timestamp; -1 marks
 * an unset type or source.
 */
package com.tencent.qqmusiccommon.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TrafficEntity(
    @PrimaryKey
    val id: Int = 0,
    var fileType: Int = -1,
    var trafficSource: Int = -1,
    var flowByte: Long = 0,
    var timestamp: Long = 0
)
