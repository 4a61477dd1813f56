/*
 * Refreshes an OAuth access token. It builds a GetTokenApiReq from the refresh token and sends it
 * to the RPC URL chosen from the global env and host. Any request or parse exception becomes a
 * synthetic failed GetTokenApiResp. It then delivers either the encrypted token string or a
 * failure built from the response through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenApiReq
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenApiResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取 OAuth access token（suspend 版本）
 */
internal suspend fun fetchOAuthAccessTokenSuspend(
    refreshToken: String,
    callback: (OpenApiResponse<String>) -> Unit
) {
    val request = GetTokenApiReq(
        "refreshToken",
        refreshToken = refreshToken
    ).also {
        // loginType is cleared after construction, so the request carries no login type whatever
        // the constructor set.
        it.loginType = null
    }
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Same single-resume pattern as the music-therapy fetch: the call completes inside the block,
    // so every Exception ends up as a response object.
    val result = suspendCancellableCoroutine<GetTokenApiResp> { continuation ->
        val response: GetTokenApiResp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, false, 0, "fetchOAuthAccessToken"),
                GetTokenApiResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.isLogSuppressed("fetchOAuthAccessToken")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchOAuthAccessToken, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 请求或解析失败时返回一个带错误信息的空响应
            GsonHelper.fromJson("{}", GetTokenApiResp::class.java).apply {
                ret = -1
                subRet = -1
            }.also {
                // A timeout gives the timeout prefix plus the exception message; any other error
                // that is not a JSON syntax error gets the generic prefix.
                it.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(response)
    }
    val response = if (result.isSuccess) {
        // encryptString is passed to the callback as is, with no decoding here.
        OpenApiResponse.success(result.encryptString)
    } else {
        // Unlike the music-therapy fetch, the failure is built from the whole response, so the
        // fallback's -1 codes and errorMsg reach it as well.
        NetworkClient.createFromServerResp(result)
    }
    NetworkClient.onReturn(callback, response)
}
