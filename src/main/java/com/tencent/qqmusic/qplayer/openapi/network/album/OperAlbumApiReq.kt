/*
 * Request to favourite or unfavourite albums, with the action chosen by cmd. The transient ID list
 * is sent only as the joined albumIds string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 收藏/取消收藏专辑请求
 */
internal class OperAlbumApiReq(
    @Transient
    val albumIdList: List<String>? = null,
    @SerializedName("cmd")
    val cmd: Int
) : BaseOpiRequest(opiCmd = "fcg_fav_album_opt.fcg") {

    /**
     * Computed once at construction: ["1","2"] gives "1,2", and a null list gives an empty string.
     */
    @SerializedName("albumIds")
    var albumIds = albumIdList?.joinToString(",", truncated = "") ?: ""

}
