/*
 * Converts a Throwable into a failed song-list response and delivers it through
 * NetworkClient.onReturn to the wrapped callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 获取最近播放歌曲列表错误处理类
 */
class FetchRecentPlaySongErrorHandler(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : (Throwable) -> Unit {
    /**
     * Reuses NetworkClient's exception-to-response mapping, typed for song lists.
     */
    override fun invoke(e: Throwable) {
        val errorResponse = NetworkClient.createResponseFromException<List<SongInfo>>(e)
        NetworkClient.onReturn(callback, errorResponse)
    }
}
