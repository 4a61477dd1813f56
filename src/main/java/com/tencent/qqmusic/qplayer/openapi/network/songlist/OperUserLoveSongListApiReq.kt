package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Adds a song to ("add") or removes it from ("del") the user's liked songs. The song is given by
 * its mid or its id; a null field is left out of the request.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class OperUserLoveSongListApiReq(
    @SerializedName("oper")
    val oper: String,
    @SerializedName("mid")
    val mid: String?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("type")
    val type: String?,
) : BaseOpiRequest("OperUserLoveSongList")
