/*
 * Error handler that turns any Throwable into an error response with NetworkClient and sends it to
 * the stored guide-config callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.VipGuideConfigItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * VIP相关API 接口实现
 */
private class GetVipGuideConfigErrorHandler : (Throwable) -> Unit {
    /**
     * Must be assigned before invoke runs, since reading it unset throws.
     */
    lateinit var callback: (OpenApiResponse<List<VipGuideConfigItem>>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
