/*
 * Same exception-to-failure handler, but callback is a lateinit property that must be set before
 * invoke, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RankAPIImplFetchRankDetailByCategory2 : (Throwable) -> Unit {
lateinit var callback: (OpenApiResponse<Rank>) -> Unit
override operator fun invoke(it: Throwable) {
    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
}
}
