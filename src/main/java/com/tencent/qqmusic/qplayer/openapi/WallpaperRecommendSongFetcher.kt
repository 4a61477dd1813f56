/*
 * Fetches a recommended song list with the parameterless GetHighCoverRecSongList RPC command and
 * delivers it to callback. When invoked, it builds the POST request and resolves the URL from the
 * global RPC environment and host. It then waits for NetworkClient.doGetObject and converts the
 * reply into an OpenApiResponse before handing it over through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.recommend.WallpaperRecommendResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

import kotlinx.coroutines.CoroutineScope

private class WallpaperRecommendSongFetcher(val callback: (OpenApiResponse<WallpaperRecommendResp>) -> Unit) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val reqApi = BaseOPIPostRequestBuilder()
            .setCmd("GetHighCoverRecSongList")
            .build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = NetworkClient.doGetObject<WallpaperRecommendResp>(
            url,
            reqApi,
            useEdge = false,
            parseApiResp = true,
            timeout = 0,
            methodID = "fetchWallpaperRecommendSong"
        )

        // On success, the whole parsed response becomes the payload; otherwise
        // createFromServerResp turns the server's failure into an error response. The Boolean
        // setter instead wraps every outcome as a success.
        val openApiResponse = if (resp.isSuccess) {
            OpenApiResponse.success(resp)
        } else {
            NetworkClient.createFromServerResp<WallpaperRecommendResp>(resp)
        }

        NetworkClient.onReturn(callback, openApiResponse)
    }

}
