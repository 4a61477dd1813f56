/*
 * Submits an AI music creation task built from the prompt and duration, and reports only the task
 * id from the server's reply to the callback. Because caching is off, every call goes to the
 * server. Any exception from the call is not caught here.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.network.OpiAiCreateMusicTaskRsp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

internal suspend fun generateSong(prompt: String, duration: Int, callback: (OpenApiResponse<String>) -> Unit) {
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_create_music_work.fcg")
        .setKV("prompt", prompt)
        .setKV("scene", "2")
        .setKV("duration", duration)
        .build()

    val response = NetworkClient.doGet<OpiAiCreateMusicTaskRsp>(
        UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
        req,
        fromCache = false,
        printLog = true,
        cacheExpireTime = 0,
        methodName = "generateSong"
    )
    NetworkClient.onReturn(
        callback,
        if (response.isSuccess) {
            // Only taskId is passed on, and every other field of the reply is dropped.
            OpenApiResponse.success(response.taskId)
        } else {
            // A reply that the server marks as failed is turned into an error response by
            // createFromServerResp.
            NetworkClient.createFromServerResp(response)
        }
    )
}
