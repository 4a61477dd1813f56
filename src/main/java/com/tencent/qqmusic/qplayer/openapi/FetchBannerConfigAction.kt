/*
 * Fetches the banner configuration over RPC and passes the result to the callback given at
 * construction. The suspending invoke runs the request inside suspendCancellableCoroutine and
 * turns any Exception into a blank response with ret and subRet set to -1. Real and synthetic
 * responses then pass the same success check, and both outcomes end in NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Banner
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetBannerConfigReq
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetBannerConfigResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

private class FetchBannerConfigAction(private val callback: (OpenApiResponse<List<Banner>>) -> Unit) {
    suspend operator fun invoke() {
        val request: BaseEdgeRequest = GetBannerConfigReq()
        // The base URL is chosen on every call from the current global environment and mode, so a
        // change to either applies to the next invoke.
        val base = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlMode())
        val serverResp = suspendCancellableCoroutine<GetBannerConfigResp> { continuation ->
            val resp = try {
                // The request and parsing run synchronously inside the block, so the continuation
                // is resumed before the block returns.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(base, request, false, true, 0, "fetchBannerConfig"),
                    GetBannerConfigResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("fetchBannerConfig")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchBannerConfig, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Parsing "{}" gives an empty response, and its codes are then forced to -1.
                // errorMsg tells a JSON parse error from a socket timeout from any other failure,
                // and each message includes the exception's own message.
                GsonHelper.fromJsonString("{}", GetBannerConfigResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    this.errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(resp!!)
        }
        val data = if (serverResp.isSuccess()) {
            // A successful reply without bannerItems still counts as success and yields an empty
            // list rather than null.
            OpenApiResponse.success(serverResp.bannerItems ?: emptyList())
        } else {
            NetworkClient.createFromServerResp(serverResp)
        }
        NetworkClient.onReturn(callback, data)
    }
}
