/*
 * Turns a Throwable into an error OpenApiResponse for the ranking category list and hands it to
 * the stored callback through NetworkClient.onReturn, so failures reach the caller like results.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchCategoryOfRankLongAudioErrorHandler(
  public final val callback: (OpenApiResponse<List<Category>>) -> Unit,
) : (Throwable) -> Unit {
  public override operator fun invoke(e: Throwable) {
    val result: OpenApiResponse<List<Category>> = NetworkClient.createResponseFromException<List<Category>>(e)
    NetworkClient.onReturn(callback, result)
  }
}
