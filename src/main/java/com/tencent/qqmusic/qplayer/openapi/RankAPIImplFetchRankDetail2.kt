/*
 * Error handler that turns any Throwable into a failure response and delivers it to the callback
 * fixed at construction.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RankAPIImplFetchRankDetail2(val callback: (OpenApiResponse<Rank>) -> Unit) : (Throwable) -> Unit {
override operator fun invoke(it: Throwable) {
    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
}
}
