package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Submits the user's changes to the recommend profile (score, adjusted, blacklisted per profile key).
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class SubmitProfileAdjustmentTrackerApiReq(
    @SerializedName("profileAdjustments")
    val profileAdjustments: List<RecommendProfileAdjustment>,
) : BaseOpiRequest("SubmitProfileAdjustmentTracker")
