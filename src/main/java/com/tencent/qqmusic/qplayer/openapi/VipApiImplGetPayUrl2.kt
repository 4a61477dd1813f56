/*
 * Failure handler that converts a Throwable with createResponseFromException and delivers it to
 * the pay-URL callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class VipApiImplGetPayUrl2(
    private val callback: (OpenApiResponse<String>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
