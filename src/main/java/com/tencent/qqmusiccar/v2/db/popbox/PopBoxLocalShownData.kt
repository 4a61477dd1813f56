package com.tencent.qqmusiccar.v2.db.popbox

/**
 * @description 泡泡框最近一次显示时间
 */
data class PopBoxLocalShownData(
    val uin: String,

    // 泡泡框id
    val popBoxId: String,

    // 泡泡框上次显示时间
    val last_shown: Long
)
