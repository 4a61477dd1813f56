/*
 * Response for the favourite long-audio list, giving the tracks, the total count and a more-pages
 * flag.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetMyLongAudioSongListApiResp : BaseResponse() {

    /**
     * 是否还有更多
     */
    @SerializedName("hasMore")
    var hasMore: Boolean = false

    /**
     * 总数量
     */
    @SerializedName("total")
    var total: Int = 0

    /**
     * Filled from the JSON key tracks and declared nullable, so it may be null as well as empty.
     */
    @SerializedName("tracks")
    var list: List<SongInfo>? = emptyList()
}
