/*
 * Queries edit-work status for a work id and order id. The server reply itself becomes the success
 * payload; on failure, NetworkClient builds an error response from it for the callback.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.QueryEditWorkStatusResp
import com.tencent.qqmusic.ai.manager.AIRequestHelper
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private suspend fun queryOrderStatus1(
    workId: String,
    orderId: String,
    callback: (OpenApiResponse<QueryEditWorkStatusResp>) -> Unit
) {
    val serverRes = AIRequestHelper.queryEditWorkStatus(workId, orderId)
    val openApiResp: OpenApiResponse<QueryEditWorkStatusResp> = if (serverRes.isSuccess) {
        // The reply is already a QueryEditWorkStatusResp, so it is wrapped directly with no
        // conversion step.
        OpenApiResponse.success(serverRes)
    } else {
        NetworkClient.createFromServerResp(serverRes)
    }
    NetworkClient.onReturn(callback, openApiResp)
}
