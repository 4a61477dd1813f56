/*
 * Turns a Throwable into a failed order result: invoke forwards to returnError, which has
 * NetworkClient build an OpenApiResponse from the exception and deliver it to the callback through
 * onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CashierOrderInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class FetchCashierPayUrlErrorHandler constructor(
    private val callback: (OpenApiResponse<CashierOrderInfo?>) -> Unit
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        returnError(throwable)
    }
    
    private fun returnError(throwable: Throwable) {
        val resp = NetworkClient.createResponseFromException<CashierOrderInfo?>(throwable)
        NetworkClient.onReturn(callback, resp)
    }
}
