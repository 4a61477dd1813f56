/*
 * Sends an edit-work request for one work, with the literal "3" and the work id, and turns the
 * reply into pay details or an error response for the callback. Nothing here catches a thrown
 * request error, so it leaves the function.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AIPayInfo
import com.tencent.qqmusic.ai.manager.AIRequestHelper
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private suspend fun publishWork1(
    workId: String,
    callback: (OpenApiResponse<AIPayInfo>) -> Unit
) {
    val serverRes = AIRequestHelper.requestEditWork(
        "3", workId
    )
    // Only the success flag picks the branch. On failure the whole server reply goes to
    // NetworkClient to build the error.
    val openApiResp: OpenApiResponse<AIPayInfo> = if (serverRes.isSuccess) {
        val payInfo = AIPayInfo(
            isFreeValue = serverRes.isFree,
            priceValue = serverRes.price,
            orderIdValue = serverRes.orderId,
            payUrlValue = serverRes.payUrl
        )
        OpenApiResponse.success(payInfo)
    } else {
        NetworkClient.createFromServerResp(serverRes)
    }
    // Both branches end in this one hand-off to the callback.
    NetworkClient.onReturn(callback, openApiResp)
}
