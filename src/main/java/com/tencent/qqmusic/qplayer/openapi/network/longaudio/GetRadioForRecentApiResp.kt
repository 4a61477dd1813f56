/*
 * Gson response model carrying the album list found under JSON key recentlyLists.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Extends BaseResponse, so it fits wherever that SDK base type is expected.
 */
data class GetRadioForRecentApiResp(
    @SerializedName("recentlyLists") val recentlyLists: List<Album>
) : BaseResponse()
