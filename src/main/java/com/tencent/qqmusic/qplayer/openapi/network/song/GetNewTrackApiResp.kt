/*
 * Response for the new-track request; unlike its sibling responses, list starts as an empty list
 * rather than null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetNewTrackApiResp : BaseResponse() {
    @SerializedName("songlist")
    var list: List<SongInfo> = emptyList()
}
