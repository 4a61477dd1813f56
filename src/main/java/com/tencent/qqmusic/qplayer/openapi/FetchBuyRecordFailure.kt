/*
 * Turns a failed purchase-record fetch into an error response built from the throwable and
 * delivers it to the callback through NetworkClient.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun handleFetchBuyRecordFailure(e: Throwable, callback: (OpenApiResponse<BuyResult>) -> Unit) {
    val response = NetworkClient.createResponseFromException<BuyResult>(e)
    NetworkClient.onReturn(callback, response)
}
