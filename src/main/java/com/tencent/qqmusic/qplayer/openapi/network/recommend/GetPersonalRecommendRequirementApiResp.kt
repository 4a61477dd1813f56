package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfileGroup
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Reply of [GetPersonalRecommendRequirementApiReq]: the user's recommend profile groups and the
 * time they were last changed (same keys as RecommendRequirementResp).
 */
class GetPersonalRecommendRequirementApiResp(
    @SerializedName("profileGroups")
    val profiles: List<RecommendRequirementProfileGroup> = emptyList(),
    @SerializedName("updateTime")
    val updateTime: Long = 0L,
) : BaseResponse()
