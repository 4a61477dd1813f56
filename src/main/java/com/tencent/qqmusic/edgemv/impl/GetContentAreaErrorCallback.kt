/*
 * Wraps a content-area callback as a Throwable handler, so that any error is turned into an error
 * response and returned through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaArea
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetContentAreaErrorCallback(val callback: ((OpenApiResponse<MediaArea>) -> Unit)) :
    ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
