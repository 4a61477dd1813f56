/*
 * Request parameters for fetching one album's details with its songs in batches, identified by
 * album_id or album_mid and paged by page and size, passed to BaseOpiRequest with the
 * fcg_music_custom_get_album_detail.fcg name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Description:获取专辑详情（分批歌曲的版本,新的）
 */
class GetAlbumDetailApiReq(
    @SerializedName("album_id") val albumId: String?,
    @SerializedName("album_mid") val albumMid: String?,
    val page: Int = 0,
    val size: Int = 20,
    val begin: Int? = null,
    @SerializedName("begin_song_id")val songId: Long? = null,
    @SerializedName("sort_by")val sortBy: Int? = null,
    @SerializedName("sort_conf")val sortType: Int? = null,
) : BaseOpiRequest("fcg_music_custom_get_album_detail.fcg") {
    /**
     * Fixed at 1 on every request, since it is not a constructor parameter.
     */
    @SerializedName("fav_state")
    val favState: Int = 1
}
