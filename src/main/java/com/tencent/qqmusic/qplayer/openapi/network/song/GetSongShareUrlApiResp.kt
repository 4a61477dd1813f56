package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * The song's share link; empty when the server sent none.
 */
class GetSongShareUrlApiResp : BaseResponse() {
    @SerializedName("share_url")
    var shareUrl: String? = ""
}
