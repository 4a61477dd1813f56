/*
 * Error callback for the hot singer list fetch with recommended singers. It turns any Throwable
 * into an error OpenApiResponse and delivers it to onResult through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class HotSingerListWithRecommendSingerErrorHandler(
    private val onResult: (OpenApiResponse<HotSingerWithRecommend>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(error))
    }
}
