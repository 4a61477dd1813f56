/*
 * Holds the batch song-info reply; Gson fills list from the songlist array, and it stays empty
 * when that key is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongInfoBatchApiResp : BaseResponse() {

    @SerializedName(value = "songlist")
    var list = listOf<SongInfo>()
}
