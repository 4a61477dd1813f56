package com.tencent.qqmusiccar.v2.db.popbox

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows one row per uin and pop box, holding both the last shown time and the
 * checked flag.
 */
@Entity(primaryKeys = ["uin", "popBoxId"])
data class PopBoxLocalInfoData(
    var uin: String,

    // 泡泡框id
    var popBoxId: String,

    // 泡泡框上次显示时间
    @ColumnInfo
    var lastShown: Long,

    // 泡泡框是否被勾选
    @ColumnInfo
    var checked: Byte
)
