/*
 * Response to the song list operation, adding a diss_id field to the base response that starts as
 * an empty string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OperSongListApiResp: BaseResponse() {
    @SerializedName("diss_id")
    var songListId: String = ""
}
