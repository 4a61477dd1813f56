/*
 * Polls the RPC endpoint for the result of a QR-code binding and reports a string through the
 * callback. The request is sent as a GET for a JSON object and mapped onto
 * PhoneVerificationPollBindResp. Any exception is logged and replaced by a fallback with ret and
 * subRet set to -1, so the result is still built and delivered.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationPollBindApi
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationPollBindResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

internal suspend fun pollQrCodeBindResultRequest(
    token: String,
    encryptData: String,
    callback: (OpenApiResponse<String?>) -> Unit
) {
    // The token argument fills photoToken, and the encryptData argument is sent as authCode.
    val request = PhoneVerificationPollBindApi(
        photoToken = token,
        authCode = encryptData
    )
    val urlRpc = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = try {
        GsonHelper.fromJsonObject(
            NetworkClient.doGetJsonObject(
                urlRpc,
                request,
                false,
                true,
                0,
                "pollQrCodeBindResult"
            ),
            PhoneVerificationPollBindResp::class.java
        )
    } catch (e: Exception) {
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$pollQrCodeBindResult\$1",
            "invokeSuspend"
        )
        // Error logging is skipped when the "pollQrCodeBindResult" tag is muted, but the exception
        // is still recorded by MethodCallLogger.
        if (!LogUtil.isLogMuted("pollQrCodeBindResult")) {
            QLog.error(
                "NetworkClient",
                "[doGetString] fail! method: pollQrCodeBindResult, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }
        // Fall back to an empty response carrying the failure
        GsonHelper.fromJson("{}", PhoneVerificationPollBindResp::class.java).apply {
            // The fallback's errorMsg names a JSON parse failure, a socket timeout or any other
            // failure, followed by the exception's message.
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is java.net.SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
    }
    // A successful poll yields only the response's encryptData string.
    val result = if (response.isSuccess()) {
        OpenApiResponse.success<String?>(response.encryptData)
    } else {
        // Otherwise the server response, or the -1 fallback, is converted into an error result by
        // NetworkClient before onReturn delivers it.
        NetworkClient.createFromServerResp<String?>(response)
    }
    NetworkClient.onReturn(callback, result)
}
