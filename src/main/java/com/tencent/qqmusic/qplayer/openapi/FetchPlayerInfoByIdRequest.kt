/*
 * Fetches player style information for an optional id and a style type, and reports either the
 * first style or an error once through a callback. fetch sends a signed GetPlayerStyleList RPC to
 * the endpoint chosen from Global's RPC environment and host. It blocks inside
 * suspendCancellableCoroutine until a reply arrives or an exception is thrown. Exceptions from the
 * call or from parsing become a GetPlayerStyleApiResp with -1 codes and an errorMsg. A single
 * onReturn call then covers both success and failure.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.openapi.StyleAPIType
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.GetPlayerStyleApiResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 创建获取播放器样式信息请求
 */
internal class FetchPlayerInfoByIdRequest(
    private val id: Long?,
    private val styleType: StyleAPIType,
    private val onResult: (OpenApiResponse<PlayerStyleData?>) -> Unit
) {
    /**
     * 执行请求
     */
    suspend fun fetch() {
        // 构建请求
        val rpcRequest = BaseOPIPostRequestBuilder()
            .setCmd("GetPlayerStyleList")
            .setKV("id", id)
            .setKV("type", styleType.value)
            .build()
        // 选择接口地址
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // 获取返回值
        val rsp = suspendCancellableCoroutine<GetPlayerStyleApiResp> { continuation ->
            val response = try {
                val respObj = NetworkClient.doGetJsonObject(
                    url,
                    rpcRequest,
                    multiReq = false,
                    addSign = true,
                    retryTimes = 0,
                    method = "fetchPlayerStyleList"
                )
                GsonHelper.fromJsonElement(respObj, GetPlayerStyleApiResp::class.java)
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchPlayerStyleList")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchPlayerStyleList, cmd: " + rpcRequest.requestCmd +
                            ", sign: " + rpcRequest.reqSign + ", err: ",
                        e
                    )
                }
                // 请求或解析失败时返回带错误信息的空响应
                val failResp = GsonHelper.fromJson("{}", GetPlayerStyleApiResp::class.java).apply {
                    // The -1 codes and the errorMsg set below let this locally built response go
                    // through the same isSuccess branch as a server reply.
                    ret = -1
                    subRet = -1
                }
                // Example: a JsonSyntaxException with message "bad" yields "Json数据解析失败: bad", and
                // any exception not listed falls to the generic 请求失败 prefix.
                failResp.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
                failResp
            }
            // Every Exception is mapped to a value above, so this always resumes once with a
            // value, while a non-Exception Throwable would escape fetch.
            continuation.resume(response)
        }
        NetworkClient.onReturn(
            onResult,
            if (rsp.isSuccess) {
                // Only the first list entry is returned, and an empty list gives a successful
                // response with null data, which the nullable PlayerStyleData type allows.
                OpenApiResponse.success(rsp.playStyleList.getOrNull(0))
            } else {
                NetworkClient.createFromServerResp(rsp)
            }
        )
    }
}
