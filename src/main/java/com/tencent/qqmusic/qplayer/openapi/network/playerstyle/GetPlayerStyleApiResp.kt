/*
 * Same JSON shape as GetAppStyleApiResp, but the player_style_list entries are read as
 * PlayerStyleData, and has_more is a non-null Boolean.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetPlayerStyleApiResp(
    @SerializedName("player_style_list")
    val playStyleList: List<PlayerStyleData>,
    @SerializedName("has_more")
    val hasMore: Boolean
) : BaseResponse()
