/*
 * Fetches the prompt hint sentences and prompt tags in one RPC call and delivers both to the
 * callback as a single OpenApiResponse. The call has caching off and logging on. A server reply,
 * whether success or error, goes to the callback through NetworkClient.onReturn. An exception
 * thrown by the call is not caught here and leaves this suspend function.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.ComposePromptInfo
import com.tencent.qqmusic.ai.entity.OpiGetAiWorkPromptRsp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

internal suspend fun fetchPromptHintList(callback: (OpenApiResponse<Pair<List<String>, List<ComposePromptInfo>>>) -> Unit) {
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_cmd_music_prompt.fcg")
        .setKV("scene", "2")
        .build()

    val response = NetworkClient.doGet<OpiGetAiWorkPromptRsp>(
        UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
        req,
        fromCache = false,
        printLog = true,
        cacheExpireTime = 0,
        methodName = "fetchPromptHintList"
    )
    NetworkClient.onReturn(
        callback,
        if (response.isSuccess) {
            // A missing sentence list or tag list becomes an empty list, so a successful response
            // never carries null lists.
            OpenApiResponse.success(Pair(response.promptSentence ?: emptyList(), response.promptTagList ?: emptyList()))
        } else {
            NetworkClient.createFromServerResp(response)
        }
    )
}
