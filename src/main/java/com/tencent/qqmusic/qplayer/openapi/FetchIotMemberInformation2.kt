/*
 * Adapts a (Throwable) -> Unit error handler so that a thrown error reaches the IoT VIP callback
 * as an error response built by NetworkClient.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.IotVipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchIotMemberInformation2(
    private val callback: (OpenApiResponse<IotVipInfo>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
