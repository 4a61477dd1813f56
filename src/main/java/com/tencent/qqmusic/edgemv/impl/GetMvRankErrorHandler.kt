/*
 * Turns a thrown error into a failed OpenApiResponse and delivers it through
 * NetworkClient.onReturn to the rank callback, so it can be passed wherever a (Throwable) -> Unit
 * handler is expected.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MvRankInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetMvRankErrorHandler(
    private val callback: (OpenApiResponse<List<MvRankInfo>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
