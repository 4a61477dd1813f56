/*
 * Error handler for getUnionVipOrderList: invoke turns the Throwable into an
 * OpenApiResponse<UnionVipOrderListResp> through NetworkClient.createResponseFromException and
 * hands it to the stored callback via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.UnionVipOrderListResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * getUnionVipOrderList 失败时的错误处理回调
 */
internal class GetUnionVipOrderListOnError(
    private val callback: (OpenApiResponse<UnionVipOrderListResp>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<UnionVipOrderListResp>(e))
    }
}
