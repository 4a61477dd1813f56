/*
 * Response that parses the data array as a list of Folder; the list stays empty when data is
 * absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetMySongListApiResp : BaseResponse() {

    @SerializedName("data")
    var list: List<Folder> = emptyList()
}
