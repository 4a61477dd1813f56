/*
 * Turns a failure thrown while deleting recent plays into an error response for the stored
 * callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class DeleteRecentPlayErrorHandler(
    private val callback: (OpenApiResponse<Boolean>) -> Unit,
) : (Throwable) -> Unit {
    /**
     * Every exception type takes this same path to the callback.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
