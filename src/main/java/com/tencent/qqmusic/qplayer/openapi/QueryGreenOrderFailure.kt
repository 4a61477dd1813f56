/*
 * Handles an exception from the green order query by turning the Throwable into an error response
 * and passing it to callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.OrderInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class QueryGreenOrderFailure : (Throwable) -> Unit {
    /**
     * This must be assigned before invoke runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: (OpenApiResponse<OrderInfo>) -> Unit
    override fun invoke(p1: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(p1))
    }
}
