/*
 * Adapts a caller's response callback into a Throwable handler, so a thrown error becomes an error
 * OpenApiResponse that is delivered through onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetCollectListErrorCallback(val callback: ((OpenApiResponse<List<MediaResDetail>>) -> Unit)) :
    ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
