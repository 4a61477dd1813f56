/*
 * Converts a Throwable with NetworkClient.createResponseFromException and delivers it to the
 * folder callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchCollectedFolderErrorHandler(
    private val cb: (OpenApiResponse<List<Folder>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(cb, NetworkClient.createResponseFromException(throwable))
    }
}
