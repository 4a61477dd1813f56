/*
 * Turns a Throwable into a failed OpenApiResponse with NetworkClient.createResponseFromException
 * and passes it to the checkout-URL callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckoutUrlInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class VipApiImplGetCheckoutUrl2(
    private val callback: (OpenApiResponse<CheckoutUrlInfo>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
