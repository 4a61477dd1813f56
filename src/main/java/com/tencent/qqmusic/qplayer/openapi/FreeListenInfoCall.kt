/*
 * Fetches every temporary free-listen entry. A signed POST request carrying only the
 * ListTemporaryFreeInfo command goes to the RPC URL picked from global settings, and the reply is
 * parsed into ListTemporaryFreeInfoResp. Failures in sending or parsing are caught and turned into
 * a reply with ret and subRet of -1 and a message chosen by exception type. Either outcome is
 * handed to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.free.ListTemporaryFreeInfoResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 免费听信息列表查询接口的挂起实现。
 */
internal suspend fun fetchAllFreeListenInfo(callback: (OpenApiResponse<List<FreeListenInfo>>) -> Unit) {
    // 1. 构建请求
    val request = BaseOPIPostRequestBuilder().apply {
        setCmd("ListTemporaryFreeInfo")
    }.build()
    // The URL is read from the global RPC environment and mode at each call, so a change to either
    // applies to the next request.
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcMode())

    // The request runs synchronously inside this block. The coroutine resumes with either the
    // parsed reply or the built error reply, so later code never sees the request exception.
    val resp = suspendCancellableCoroutine<ListTemporaryFreeInfoResp> { continuation ->
        val response = try {
            // 2. 执行网络请求
            val json = NetworkClient.doGetJsonObject(
                rpcUrl,
                request,
                multiReq = false,
                addSign = true,
                retryTimes = 0,
                method = "getAllFreeListenInfo"
            )
            // 3. 手动解析 JSON
            GsonHelper.fromJsonElement(json, ListTemporaryFreeInfoResp::class.java)
        } catch (e: Exception) {
            // 4. 异常处理
            if (!LogUtil.isBlackListMsg("getAllFreeListenInfo")) {
                // Logging happens only when LogUtil.isBlackListMsg returns false for this method
                // name.
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] " +
                            "fail! method: getAllFreeListenInfo, " +
                            "cmd: ${request.requestCmd}, " +
                            "sign: ${request.reqSign}, " +
                            "err: ",
                    e
                )
            }
            // 创建一个包含错误信息的空响应
            val errorResp =
                GsonHelper.fromJsonString("{}", ListTemporaryFreeInfoResp::class.java)
                    .apply {
                        ret = -1
                        subRet = -1
                        // 根据异常类型设置更具体的错误信息
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                            is SocketTimeoutException -> "接口请求超时: ${e.message}"
                            else -> "请求失败: ${e.message}"
                        }
                    }
            errorResp // 返回错误响应，确保 `resp` 永远不为 null
        }
        continuation.resume(response)
    }

    // 5. 处理结果
    val result: OpenApiResponse<List<FreeListenInfo>> = if (resp.isSuccess) {
        // A successful reply with a null freeInfoList yields an empty list, so the callback
        // receives a non-null list on success.
        OpenApiResponse.success(resp.freeInfoList ?: emptyList())
    } else {
        // 失败，根据服务端响应创建 OpenApiResponse
        NetworkClient.createFromServerResp(resp)
    }
    // 6. 回调结果
    NetworkClient.onReturn(callback, result)
}
