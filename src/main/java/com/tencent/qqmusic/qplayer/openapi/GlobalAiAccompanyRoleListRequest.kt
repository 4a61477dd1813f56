/*
 * Fetches the global AI accompany role list over RPC and delivers it to a callback as an
 * OpenApiResponse. A POST request is sent inside suspendCancellableCoroutine and the JSON reply is
 * parsed into AiGlobalAccompanyResp; any exception becomes a failure response instead of
 * propagating. The callback then gets either the role list or an error built from the server
 * response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.aiaccompany.AiGlobalAccompanyResp
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun getGlobalAiAccompanyRoleList(
        callback: (OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit
) {
    // The request carries only the command name; no parameters are added.
    val request = BaseOPIPostRequestBuilder().setCmd("ListAiPlayerCompanionsInfos").build()

    val url = UrlConfig.selectRpcUrl(Global.rpcFlag, Global.rpcHost)

    // The network call and parsing run directly in the block, so resume is reached before the
    // block returns, and exactly one value is resumed on both the success and the failure path.
    val resp =
            suspendCancellableCoroutine<AiGlobalAccompanyResp> { continuation ->
                val result =
                        try {
                            GsonHelper.fromJsonElement(
                                    NetworkClient.doGetJsonObject(
                                            url,
                                            request,
                                            false,
                                            true,
                                            0,
                                            method = "getGlobalAiAccompanyRoleList"
                                    ),
                                    AiGlobalAccompanyResp::class.java
                            )
                        } catch (e: Exception) {
                            // Logging is skipped when LogUtil suppresses this method name; the
                            // failure response is built either way.
                            if (!LogUtil.shouldIgnoreLog("getGlobalAiAccompanyRoleList")) {
                                QLog.error(
                                        "NetworkClient",
                                        "[doGetString] fail! method: getGlobalAiAccompanyRoleList, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                                        e
                                )
                            }
                            // Fall back to an empty response carrying the failure
                            GsonHelper.fromJson("{}", AiGlobalAccompanyResp::class.java).apply {
                                // Both codes are set to -1, and the message prefix is chosen by
                                // exception type: JSON parse errors, socket timeouts and
                                // everything else each get a distinct prefix followed by the
                                // exception message.
                                ret = -1
                                subRet = -1
                                errorMsg =
                                        when (e) {
                                            is JsonSyntaxException ->
                                                    "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                                            is SocketTimeoutException ->
                                                    "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                                            else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                                        }
                            }
                        }
                continuation.resume(result)
            }

    val response =
            if (resp.isSuccess) {
                // The role list is copied into a new List before it is wrapped in a success
                // response.
                OpenApiResponse.success(resp.getRoleList().toList())
            } else {
                NetworkClient.createFromServerResp(resp)
            }

    NetworkClient.onReturn(callback, response)
}
