/*
 * Holds the request parameters for fetching one shelf of area content, paged by the last item's
 * id. Gson writes each constructor property under its annotated JSON key.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetAreaMediaListApiReq(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("areaId")
    private val areaId: Int,
    @SerializedName("size")
    private val size: Int,
    @SerializedName("lastId")
    private val lastItemId: String?
) : BaseOpiRequest("fcg_music_custom_get_area_shelf_content.fcg") {
    fun getAreaId(): Int {
        return this.areaId
    }

    fun getId(): Int {
        return this.id
    }

    fun getLastItemId(): String? {
        return this.lastItemId
    }

    fun getSize(): Int {
        return this.size
    }
}
