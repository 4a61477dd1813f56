/*
 * Immutable card description keyed by HiFiHomeType; every field must be given, since none has a
 * default.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.tencent.qqmusiccar.v2.fragment.hifi.home.HiFiHomeType

data class HiFiHomeCardData(
    val hifiType: HiFiHomeType,
    val cardType: Int,
    val title: String, // 标题
    val imageUrl: String, // 封面图
    val count: Int, // 数量
    val rowSpacing: Int,
    val areaEncId: String,
)
