/*
 * Adapts a role-list callback into a Throwable handler: any error it receives is turned into an
 * OpenApiResponse by NetworkClient.createResponseFromException and passed to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class AiAccompanyRoleListErrorHandler(private val callback: (OpenApiResponse<List<AIAccompanyRole>>) -> Unit): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(
            callback = callback,
            response = NetworkClient.createResponseFromException(error)
        )
    }
}
