/*
 * Wraps a token callback as a Throwable handler that turns the exception into an OpenApiResponse
 * and delivers it through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class OpenApiImplGetToken2(private val callback: (OpenApiResponse<String>) -> Unit) : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            NetworkClient.onReturn(callback,NetworkClient.createResponseFromException(it))
        }
    }
