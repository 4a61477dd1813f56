/*
 * Turns a throwable into an error OpenApiResponse with NetworkClient.createResponseFromException
 * and delivers it to the wrapped callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 查询收银台订单状态出错时的回调
 */
internal class VipApiPollCashierOrderStatus2(private val callback: (OpenApiResponse<Int>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException(throwable)
        )
    }
}
