/*
 * Turns an error thrown by the device token login into a failure response for callback, which must
 * be set before invoke or the lateinit access throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// 获取设备登录态 accessToken
private class FetchDeviceLoginAuthAccessTokenErrorHandler : (Throwable) -> Unit {

    lateinit var callback: (OpenApiResponse<String>) -> Unit

    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(
            callback, NetworkClient.createResponseFromException(error)
        )
    }
}
