/*
 * Response for the single free-song request; the songinfo key maps to song, which stays null if
 * missing.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetFreeSongInfoApiResp : BaseResponse() {
    @SerializedName("songinfo")
    var song: SongInfo? = null
}
