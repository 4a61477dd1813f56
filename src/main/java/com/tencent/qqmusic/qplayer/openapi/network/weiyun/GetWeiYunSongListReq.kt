package com.tencent.qqmusic.qplayer.openapi.network.weiyun

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * One page of the user's Weiyun songs; passBack is the cursor the previous page returned (empty
 * for the first page).
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class GetWeiYunSongListReq(
    @SerializedName("passBack")
    val passBack: String = "",
) : BaseOpiRequest("GetWeiYunSongList")
