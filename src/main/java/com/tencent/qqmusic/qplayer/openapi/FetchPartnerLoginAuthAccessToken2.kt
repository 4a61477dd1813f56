/*
 * Error handler for the partner-login token fetch that turns a Throwable into an error response
 * and delivers it to the stored callback via onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchPartnerLoginAuthAccessToken2(private val callback: (OpenApiResponse<String>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
