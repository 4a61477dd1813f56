/*
 * Handles failures of the personal recommendation requirement request. It turns a thrown error
 * into an OpenApiResponse with NetworkClient.createResponseFromException and sends it to the
 * callback through onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecommendAPIImplFetchPersonalRecommendRequirement2(private val callback :
        (OpenApiResponse<RecommendRequirementResp>) -> Unit): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val clientResp = NetworkClient.createResponseFromException<RecommendRequirementResp>(e)
        NetworkClient.onReturn(callback, clientResp)
    }
}
