/*
 * Adapts a Throwable into an error OpenApiResponse for getPayUrlInfo callers: invoke builds the
 * response from the exception and passes it to the stored callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckoutUrlInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * getPayUrlInfo 失败时的错误处理回调
 */
internal class GetPayUrlInfoOnError(
    private val callback: (OpenApiResponse<CheckoutUrlInfo>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
