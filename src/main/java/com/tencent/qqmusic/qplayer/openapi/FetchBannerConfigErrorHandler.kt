/*
 * Reports a thrown error for the banner fetch to a callback by turning it into a response through
 * NetworkClient.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Banner
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 功能说明：[fetchBannerConfig]异常情况下的回调
 */
private class FetchBannerConfigErrorHandler : (Throwable) -> Unit {
    /**
     * Must be assigned before invoke runs; otherwise reading this lateinit property throws.
     */
    lateinit var callback: (OpenApiResponse<List<Banner>>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
