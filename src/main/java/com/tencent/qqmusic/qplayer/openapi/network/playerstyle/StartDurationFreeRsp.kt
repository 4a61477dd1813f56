package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 *  Response for launching trial playback, with a FreeInfo per key
 */
class StartDurationFreeRsp(
    @SerializedName("results")
    val freeResult: Map<String, FreeInfo>
) : BaseResponse()
