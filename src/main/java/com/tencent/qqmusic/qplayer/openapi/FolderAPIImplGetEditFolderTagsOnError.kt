/*
 * Acts as a (Throwable) -> Unit error handler: NetworkClient turns the error into an
 * OpenApiResponse, which is delivered to the stored tag-category callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.folder.FolderTagCategory
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FolderAPIImplGetEditFolderTagsOnError(
    private val callback: (OpenApiResponse<List<FolderTagCategory>>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
