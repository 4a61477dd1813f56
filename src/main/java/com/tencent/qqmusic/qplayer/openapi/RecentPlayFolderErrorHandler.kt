/*
 * Converts a caught Throwable into a folder-list response and hands it to the callback given at
 * construction.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecentPlayFolderErrorHandler(
    private val callback: (OpenApiResponse<List<Folder>>) -> Unit,
) :
    (Throwable) -> Unit {
    /**
     * Builds the response from the exception, then passes it to the callback through
     * NetworkClient.onReturn.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
