/*
 * Third reading of player_style_list with has_more, here as StyleData items; the other response
 * fields come from BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetPlayerStyleDataApiResp(
    @SerializedName("player_style_list")
    val playStyleList: List<StyleData>,
    @SerializedName("has_more")
    val hasMore: Boolean,
) : BaseResponse()
