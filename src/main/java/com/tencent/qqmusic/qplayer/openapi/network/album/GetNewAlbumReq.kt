/*
 * Request parameters for a page of new albums in one area, passed to BaseOpiRequest with
 * fcg_music_custom_get_new_album.fcg.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * page is sent under the offset key and count under limit.
 */
class GetNewAlbumReq(
    @SerializedName("area") val area: Int,
    @SerializedName("offset") val page: Int,
    @SerializedName("limit")val count: Int,
    @SerializedName("type")val type:Int? = null,
) : BaseOpiRequest("fcg_music_custom_get_new_album.fcg") {

}
