/*
 * Turns any caught Throwable into a failed free-listen response and passes it to the caller's
 * callback through onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun getFreeListenInfoErrorHandler(callback: (OpenApiResponse<FreeListenInfo>) -> Unit): (Throwable) -> Unit {
    return { error ->
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<FreeListenInfo>(error))
    }
}
