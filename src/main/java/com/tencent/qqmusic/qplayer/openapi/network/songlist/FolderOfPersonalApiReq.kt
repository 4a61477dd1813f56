package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the song lists the signed-in user created, starting at [start].
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class FolderOfPersonalApiReq(
    @SerializedName("start")
    val start: Int,
) : BaseOpiRequest("FolderOfPersonal")
