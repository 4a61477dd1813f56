package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Reports an exception thrown while opening the free trial to [listener].
 */
internal fun openFreeLimitedTimeOnError(listener: (OpenApiResponse<Boolean>) -> Unit): (Throwable) -> Unit = {
    NetworkClient.onReturn(listener, NetworkClient.createResponseFromException(it))
}
