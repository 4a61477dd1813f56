/*
 * Turns a Throwable into an OpenApiResponse with createResponseFromException and passes it to the
 * category callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchCategoryOfSongListSceneErrorHandler(
    private val cb: (OpenApiResponse<List<Category>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(cb, NetworkClient.createResponseFromException(throwable))
    }
}
