/*
 * Reports a thrown error to a user-info callback by converting it with
 * NetworkClient.createResponseFromException and delivering the result through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.UserInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchUserInfoOnError(
    private val callback: (OpenApiResponse<UserInfo>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<UserInfo>(error))
    }
}
