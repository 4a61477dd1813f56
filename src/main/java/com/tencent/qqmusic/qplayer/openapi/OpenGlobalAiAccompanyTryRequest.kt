/*
 * Asks the server to start a temporary free trial for the AI companion identified by characterId.
 * The request is sent as a command-based POST body, and the server's status is passed to the
 * callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

/**
 * 体验AI伴听相关
 */

/**
 * 启动指定AI伴侣的体验功能（限免）
 */
internal suspend fun openGlobalAiAccompanyTryRequest(
    characterId: Long,
    callback: (rsp: OpenApiResponse<Unit>) -> Unit
) {
    val request = BaseOPIPostRequestBuilder()
                       .setCmd("StartAiPlayerCompanionsTemporaryFree")
                       .setObject("characterId", characterId)
                       .build()
    val data = NetworkClient.doGet<BaseResponse>(
        request,
        "openGlobalAiAccompanyTry"
    )
    // The response starts as a success and then takes ret and errorMsg from the server body, so a
    // non-zero server ret still reaches the callback as a returned code and is not raised.
    val rsp:OpenApiResponse<Unit> = OpenApiResponse.success(Unit)
    rsp.ret = data.ret
    rsp.errorMsg = data.errorMsg
    NetworkClient.onReturn(callback, rsp)
}
