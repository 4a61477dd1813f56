/*
 * Reports a failed singer-wiki fetch by turning a throwable into an error response and delivering
 * it through the same NetworkClient.onReturn path the coroutine uses.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SingerWiki
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchSingerWikiErrorHandler : (Throwable) -> Unit {
    /**
     * 请求回调
     */
    lateinit var callback: (OpenApiResponse<SingerWiki>) -> Unit

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
