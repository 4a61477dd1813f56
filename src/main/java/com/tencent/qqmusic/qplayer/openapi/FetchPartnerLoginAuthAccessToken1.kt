/*
 * Fetches a partner-login access token over RPC and hands the outcome to a callback. The request
 * is sent while the coroutine is suspended, and any exception is turned into a response whose ret
 * and subRet are -1. The resulting response then becomes either a success carrying the encrypted
 * string or a server error response. NetworkClient.onReturn delivers that result to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenApiResp
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenByPartnerLoginApiReq
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoroutineScope.fetchPartnerLoginAuthAccessToken(
    partnerId: String,
    partnerKey: String,
    loginCode: String,
    nonce: String,
    callback: (OpenApiResponse<String>) -> Unit
) {
    val request = GetTokenByPartnerLoginApiReq(partnerId, partnerKey, loginCode, nonce)
    request.loginType = null
    // The RPC endpoint is picked from the globally configured environment and host at call time.
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val method = "fetchPartnerLoginAuthAccessToken"
    // The network call runs synchronously inside this block, so the continuation is resumed before
    // the block returns and the caller waits on the request.
    val resp = suspendCancellableCoroutine<GetTokenApiResp> { continuation ->
        val response: GetTokenApiResp? = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, false, 0, method),
                GetTokenApiResp::class.java
            )
        } catch (e: Exception) {
            // Logging is skipped for method names that LogUtil reports as suppressed, but the
            // error response is built either way.
            if (!LogUtil.isLogSuppressed(method)) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: " + method + ", cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Failed requests resolve to an error response built from an empty JSON object
            GsonHelper.fromJson("{}", GetTokenApiResp::class.java).apply {
                ret = -1
                subRet = -1
                // The message prefix depends on the exception type, with separate texts for JSON
                // parse failures, socket timeouts and everything else, followed by the exception
                // message.
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
            }
        }
        continuation.resume(response!!)
    }
    // Only a successful response yields encryptString; otherwise createFromServerResp builds the
    // error from the codes and message, including the -1 values set above.
    val response: OpenApiResponse<String> = if (resp.isSuccess()) {
        OpenApiResponse.success(resp.encryptString)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
