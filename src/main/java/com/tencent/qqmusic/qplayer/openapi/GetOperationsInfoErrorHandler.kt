/*
 * Turns a thrown exception into a failed OperationsInfo response and delivers it to the callback
 * through NetworkClient.onReturn, with no separate caller object to notify.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.OperationsInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetOperationsInfoErrorHandler(private val callback: (OpenApiResponse<OperationsInfo>) -> Unit): Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback = callback, response = NetworkClient.createResponseFromException(throwable))
    }
}
