package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Reply of [SubmitProfileAdjustmentTrackerApiReq]; only the result codes matter.
 */
class SubmitProfileAdjustmentTrackerApiResp : BaseResponse()
