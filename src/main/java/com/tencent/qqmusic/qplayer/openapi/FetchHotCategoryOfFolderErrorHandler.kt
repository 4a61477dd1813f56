/*
 * Hands any Throwable to the stored callback as an OpenApiResponse built by NetworkClient from
 * that exception, so an instance can serve wherever a (Throwable) -> Unit handler is expected.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchHotCategoryOfFolderErrorHandler(
    private val onResult: (OpenApiResponse<List<Category>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        NetworkClient.onReturn(
            onResult,
            NetworkClient.createResponseFromException(exception)
        )
    }
}
