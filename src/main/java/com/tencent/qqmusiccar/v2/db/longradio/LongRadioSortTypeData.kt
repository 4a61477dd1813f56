package com.tencent.qqmusiccar.v2.db.longradio

import androidx.room.Entity

/**
 * 用于记录听单排序类型的数据库表
 */
@Entity(tableName = "long_radio_sort_type", primaryKeys = ["albumId", "uin"])
data class LongRadioSortTypeData(
    var albumId: Long = 0,
    var uin: Long = 0,
    var sortType: Int = 0
)
