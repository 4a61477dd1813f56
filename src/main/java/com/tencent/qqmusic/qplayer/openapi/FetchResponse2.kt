/*
 * Error handler for fetchResponse that converts a Throwable with
 * NetworkClient.createResponseFromException and passes the result to the stored callback via
 * onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchResponse2(private val callback: (OpenApiResponse<JsonObject>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
