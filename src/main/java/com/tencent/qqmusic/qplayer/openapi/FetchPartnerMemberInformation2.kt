/*
 * Adapts a (Throwable) -> Unit error handler so that a thrown error reaches the partner VIP
 * callback as an error response built by NetworkClient.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchPartnerMemberInformation2(
    private val callback: (OpenApiResponse<VipInfo>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
