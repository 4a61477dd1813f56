/*
 * Requests edit information for a work through AIRequestHelper with scene "1". On success it
 * returns only its lyric mid; otherwise it returns a server-error response.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AIEditWorkResp
import com.tencent.qqmusic.ai.manager.AIRequestHelper
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 请求编辑作品信息，成功时返回其中的歌词mid
 */
internal suspend fun getAIReCreateLyric(sourceId: String, callback: (OpenApiResponse<String>) -> Unit) {
    // sourceId is passed through unchanged.
    val resp: AIEditWorkResp = AIRequestHelper.requestEditWork("1", sourceId)
    val response = if (resp.isSuccess) {
        OpenApiResponse.success(resp.lyricMid)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
