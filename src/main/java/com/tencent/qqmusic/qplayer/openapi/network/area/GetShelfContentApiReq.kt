/*
 * Request for a page of one shelf's content within an area.
 */
package com.tencent.qqmusic.qplayer.openapi.network.area

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Each argument is serialized under its own key: shelfId as id, contentSize as size, lastContentId
 * as lastId, and areaId as areaId.
 */
internal class GetShelfContentApiReq(
    @SerializedName("id")
    val shelfId: Int,
    @SerializedName("size")
    val contentSize: Int,
    @SerializedName("lastId")
    val lastContentId: String,
    @SerializedName("areaId")
    val areaId: Int,
) : BaseOpiRequest(
    opiCmd = "fcg_music_custom_get_area_shelf_content.fcg"
)
