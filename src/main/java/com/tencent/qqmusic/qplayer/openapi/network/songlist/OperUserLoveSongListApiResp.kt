package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Answer of [OperUserLoveSongListApiReq]: data.updated tells whether the list changed, data.msg
 * why not.
 */
class OperUserLoveSongListApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("updated")
        var updated: Boolean = false

        @SerializedName("msg")
        var msg: String? = null
    }
}
