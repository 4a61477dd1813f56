/*
 * Gson-mapped response that reads the musicsession JSON object into a required GetSession,
 * alongside the fields BaseResponse declares.
 */
package com.tencent.qqmusic.qplayer.openapi.network.wns

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.session.GetSession
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetSessionResp(
    @SerializedName("musicsession") val getSessionRes: GetSession
) : BaseResponse()
