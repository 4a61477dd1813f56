/*
 * Response to the square endpoint, where order_list is read into a list of Folder objects that
 * starts empty.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OperSongListSquareApiResp: BaseResponse() {
    @SerializedName("order_list")
    var list: List<Folder> = emptyList()
}
