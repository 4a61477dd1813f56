/*
 * Converts a Throwable into a failed album-list response and delivers it through
 * NetworkClient.onReturn to the wrapped callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 获取最近播放长音频列表错误处理类
 */
class FetchRecentPlayLongAudioErrorHandler(
    private val callback: (OpenApiResponse<List<Album>>) -> Unit
) : (Throwable) -> Unit {
    /**
     * Uses the Throwable-to-response conversion from NetworkClient.
     */
    override fun invoke(e: Throwable) {
        val errorResponse = NetworkClient.createResponseFromException<List<Album>>(e)
        NetworkClient.onReturn(callback, errorResponse)
    }
}
