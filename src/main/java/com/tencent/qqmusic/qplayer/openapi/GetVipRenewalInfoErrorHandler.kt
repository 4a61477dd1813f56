/*
 * Function object that turns any Throwable into an error response and sends it to the stored
 * renewal-info callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckNeedRenewalInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class GetVipRenewalInfoErrorHandler : (Throwable) -> Unit {
    /**
     * Must be set before invoke, or the first call throws because it is uninitialized.
     */
    lateinit var callback: (OpenApiResponse<CheckNeedRenewalInfo>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
