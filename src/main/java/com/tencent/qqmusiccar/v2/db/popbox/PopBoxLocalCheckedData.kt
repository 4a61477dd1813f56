package com.tencent.qqmusiccar.v2.db.popbox

/**
 * @description 泡泡框是否被勾选
 */
data class PopBoxLocalCheckedData(
    val uin: String,

    // 泡泡框id
    val popBoxId: String,

    val checked: Byte
)
