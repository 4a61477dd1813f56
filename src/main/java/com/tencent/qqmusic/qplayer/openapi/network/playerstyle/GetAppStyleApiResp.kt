/*
 * Gson maps the JSON keys player_style_list and has_more onto a list of AppStyleData items and a
 * Boolean flag, on top of BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetAppStyleApiResp(
    @SerializedName("player_style_list")
    val playStyleList: List<AppStyleData>,
    @SerializedName("has_more")
    val hasMore: Boolean,
) : BaseResponse()
