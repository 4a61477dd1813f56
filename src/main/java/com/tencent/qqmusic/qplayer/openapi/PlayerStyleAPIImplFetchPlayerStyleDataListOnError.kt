/*
 * Returns a lambda that turns a thrown error into an error OpenApiResponse through NetworkClient
 * and passes it to the style-data callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private fun fetchPlayerStyleDataListOnError(callback: (OpenApiResponse<List<StyleData>>) -> Unit): (error: Throwable) -> Unit = { error ->
    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
}
