/*
 * Failure handler that wraps a Throwable into an exception-based
 * OpenApiResponse<WallpaperRecommendResp> and delivers it through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.recommend.WallpaperRecommendResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class WallpaperRecommendSongFetchFailure : (Throwable) -> Unit {

    /**
     * Must be assigned before invoke runs, since reading an uninitialized lateinit property
     * throws.
     */
    lateinit var callback: (OpenApiResponse<WallpaperRecommendResp>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<WallpaperRecommendResp>(e))
    }
}
