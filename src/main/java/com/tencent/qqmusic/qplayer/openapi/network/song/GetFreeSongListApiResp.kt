/*
 * Response for the batch free-song request; the songlist key fills songList, which is left null if
 * absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetFreeSongListApiResp : BaseResponse() {
    @SerializedName("songlist")
    var songList: List<SongInfo>? = null
}
