/*
 * Square response: the folders arrive under the JSON key "data" and default to an empty list.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongListSquareApiResp : BaseResponse() {

    @SerializedName("data")
    var list: List<Folder> = emptyList()
}
