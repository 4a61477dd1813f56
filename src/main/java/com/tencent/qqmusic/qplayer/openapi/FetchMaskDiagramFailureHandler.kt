/*
 * Implements the function type (Throwable) -> Unit, so it can serve as a failure lambda, and
 * delivers NetworkClient.createResponseFromException(e) to the mask-diagram callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchMaskDiagramFailureHandler(
    private val onResult: (OpenApiResponse<MaskDiagramData>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(e))
    }
}
