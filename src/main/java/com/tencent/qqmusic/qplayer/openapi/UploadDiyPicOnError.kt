package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Reports an exception thrown while uploading the picture to [listener].
 */
internal fun uploadDiyPicOnError(listener: (OpenApiResponse<String>) -> Unit): (Throwable) -> Unit = {
    NetworkClient.onReturn(listener, NetworkClient.createResponseFromException(it))
}
