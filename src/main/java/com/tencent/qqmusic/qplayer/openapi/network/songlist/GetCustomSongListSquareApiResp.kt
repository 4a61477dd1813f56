/*
 * Response wrapper that parses the data object into GetCustomSongListSquareApiRespData; data stays
 * null when the field is missing.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetCustomSongListSquareApiResp : BaseResponse() {

    @SerializedName("data")
    var data: GetCustomSongListSquareApiRespData? = null
}
