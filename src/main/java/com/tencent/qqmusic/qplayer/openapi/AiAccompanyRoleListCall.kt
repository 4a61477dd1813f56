/*
 * Fetches the AI accompany role list, optionally for one role id. A signed POST request goes to
 * the RPC URL picked from global settings, and the reply is parsed into AiAccompanyRoleResp.
 * Exceptions from sending or parsing become a failure reply instead of propagating. On success,
 * each role's raw voice prompt JSON is decoded into a map before the result reaches the callback
 * through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole
import com.tencent.qqmusic.openapisdk.model.aiaccompany.VoicePrompts
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.aiaccompany.AiAccompanyRoleResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * AI 陪伴角色列表接口的挂起实现。
 */
internal suspend fun fetchAiAccompanyRoleList(roleId: Long?, callback: (OpenApiResponse<List<AIAccompanyRole>>) -> Unit) {
    // 1. 构建请求 (the AI accompaniment's request form; the tree names no server command for this
    // one, so it is sent under its own name)
    val request = BaseOPIPostRequestBuilder().setCmd("GetAiAccompanyRole").setKV("role_id", roleId).build()
    // The URL is read from the global RPC environment and mode on each call.
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcMode())

    // The request runs synchronously inside this block. The coroutine resumes with either the
    // parsed reply or the built error reply, so later code never sees the request exception.
    val resp = suspendCancellableCoroutine<AiAccompanyRoleResp> { continuation ->
        val response = try {
            // 2. 执行网络请求
            val json = NetworkClient.doGetJsonObject(
                rpcUrl,
                request,
                multiReq = false,
                addSign = true,
                retryTimes = 0,
                method = "getAiAccompanyRoleList"
            )
            // 3. 手动解析 JSON
            GsonHelper.fromJsonElement(json, AiAccompanyRoleResp::class.java)
        } catch (e: Exception) {
            // 4. 异常处理
            if (!LogUtil.isBlackListMsg("getAiAccompanyRoleList")) {
                // Logging is skipped when LogUtil.isBlackListMsg returns true for this method
                // name; otherwise it logs the command, the request signature and the exception.
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] " +
                            "fail! method: getAiAccompanyRoleList, " +
                            "cmd: ${request.requestCmd}, " +
                            "sign: ${request.reqSign}, " +
                            "err: ",
                    e
                )
            }
            // 创建一个包含错误信息的空响应
            val errorResp =
                GsonHelper.fromJsonString("{}", AiAccompanyRoleResp::class.java)
                    .apply {
                        // The error reply is built from an empty JSON object, so only the two -1
                        // codes and the message are set. A SocketTimeoutException, for example,
                        // gives the timeout prefix followed by its message.
                        ret = -1
                        subRet = -1
                        // 根据异常类型设置更具体的错误信息
                        errorMsg = when (e) {
                            is JsonSyntaxException -> {
                                "Json数据解析失败: ${e.message}"
                            }

                            is SocketTimeoutException -> {
                                "接口请求超时: ${e.message}"
                            }

                            else -> {
                                "请求失败: ${e.message}"
                            }
                        }
                    }
            errorResp // 返回错误响应，确保 `resp` 永远不为 null
        }
        continuation.resume(response)
    }

    // 5. 处理结果
    val result: OpenApiResponse<List<AIAccompanyRole>> = if (resp.isSuccess) {
        val roleList = resp.getRoleList().toList().map { aiAccompanyRole ->
            val voicePromptsMap = HashMap<String, List<VoicePrompts>?>()
            // Each value of voicePromptsRow is decoded as a VoicePrompts array, so {"a":[x,y]}
            // becomes the entry a -> [x, y]; when safeFromJsonElement returns null, the key is
            // kept with a null list.
            aiAccompanyRole.voicePromptsRow?.keySet()?.forEach { key ->
                val element = aiAccompanyRole.voicePromptsRow?.get(key)
                val list =
                    GsonHelper.safeFromJsonElement(element, Array<VoicePrompts>::class.java)?.toList()
                voicePromptsMap[key] = list
            }
            // This mutates and returns the same role object; a role with no voicePromptsRow gets
            // an empty map.
            aiAccompanyRole.apply { voicePrompts = voicePromptsMap }
        }
        // 成功，创建 OpenApiResponse
        OpenApiResponse.success(roleList)
    } else {
        // 失败，根据服务端响应创建 OpenApiResponse
        NetworkClient.createFromServerResp<List<AIAccompanyRole>>(resp)
    }
    // 6. 回调结果
    NetworkClient.onReturn(callback, result)
}
