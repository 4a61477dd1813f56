/*
 * Turns a Throwable into a CommonConfig failure response with
 * NetworkClient.createResponseFromException and passes it to the stored onResult through onReturn,
 * the same exit fetchCommonConfig uses.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchCommonConfigErrorHandler(private val onResult: Function1<OpenApiResponse<CommonConfig>, Unit>) : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(
            onResult,
            NetworkClient.createResponseFromException(throwable)
        )
    }
}
