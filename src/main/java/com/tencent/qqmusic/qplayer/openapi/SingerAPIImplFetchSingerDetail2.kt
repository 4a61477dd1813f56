/*
 * Adapts a Throwable handler into an error reply: the exception becomes a response through
 * createResponseFromException and reaches the stored callback through onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class SingerAPIImplFetchSingerDetail2(
    private val callback: (OpenApiResponse<SingerDetail>) -> Unit
) : Function1<Throwable, Unit> {

    override operator fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }

}
