package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Collects (enable true) or drops (enable false) one piece of content of the given contentType,
 * e.g. "songlist", for the signed-in user; type tells the server which of the two it is.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class UserCollectionOpApiReq(
    @SerializedName("type")
    val type: Int,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("content_id")
    val contentId: String,
    @SerializedName("enable")
    val enable: Boolean,
) : BaseOpiRequest("UserCollectionOp")
