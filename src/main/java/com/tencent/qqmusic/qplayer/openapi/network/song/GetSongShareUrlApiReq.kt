package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Asks for the share link of one song.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class GetSongShareUrlApiReq(
    @SerializedName("song_id")
    val songId: String,
) : BaseOpiRequest("GetSongShareUrl")
