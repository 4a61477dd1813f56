/*
 * Request for an area's home page by its ID. The transient shelf type list is sent as the
 * comma-joined types string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.area

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 获取主页信息
 */
internal class GetAreaApiReq(
    @SerializedName("id")
    val areaId: Int?,
    /**
     * 货架类型列表，为空时使用默认类型
     */
    @Transient
    val shelfTypeList: List<Int>? = null,
) : BaseOpiRequest(
    opiCmd = "fcg_music_custom_get_area.fcg"
) {

    /**
     * Computed once at construction. A null or empty list falls back to "1004,1006,1005", and
     * [1004,1005] gives "1004,1005".
     */
    @SerializedName("types")
    var shelfTypes: String = if (shelfTypeList.isNullOrEmpty()) "1004,1006,1005" else shelfTypeList.joinToString(",", truncated = "")

}
