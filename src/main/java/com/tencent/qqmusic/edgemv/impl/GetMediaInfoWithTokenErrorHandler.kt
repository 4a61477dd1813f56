/*
 * Turns a thrown error into a failed OpenApiResponse and delivers it through
 * NetworkClient.onReturn to the media-info callback, so it can be passed wherever a (Throwable) ->
 * Unit handler is expected.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetMediaInfoWithTokenErrorHandler(
    private val callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
