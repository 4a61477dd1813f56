/*
 * Checks a phone number and its verification code against the RPC endpoint and reports a
 * PhoneLoginInfo through the callback. The request is sent as a GET for a JSON object and mapped
 * onto PhoneVerificationCodeResp. Any exception from the request or the mapping is logged and
 * replaced by a fallback response, so the success check and onReturn still run after a failure.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.PhoneLoginInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationCodeApi
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationCodeResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

internal suspend fun phoneLoginRequest(
    phone: String,
    code: String,
    callback: (OpenApiResponse<PhoneLoginInfo?>) -> Unit
) {
    // 构建请求
    val request = PhoneVerificationCodeApi(
        cmd = "verifyCode",
        phoneNo = phone,
        verifyCode = code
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
                "phoneLogin"
            ),
            PhoneVerificationCodeResp::class.java
        )
    } catch (e: Exception) {
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$phoneLogin\$1",
            "invokeSuspend"
        )
        // Error logging is skipped when the "phoneLogin" tag is muted, but MethodCallLogger above
        // has already recorded the exception.
        if (!LogUtil.isLogMuted("phoneLogin")) {
            QLog.error(
                "NetworkClient",
                "[doGetString] fail! method: phoneLogin, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }
        // Fall back to an empty response carrying the failure
        GsonHelper.fromJson("{}", PhoneVerificationCodeResp::class.java).apply {
            // The fallback sets ret and subRet to -1. Its errorMsg is chosen by exception type
            // (JSON parse failure, socket timeout, or any other failure) with the exception's
            // message appended.
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is java.net.SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
    }
    // On success, only the five binding fields are copied into a new PhoneLoginInfo, and the rest
    // of the server response is dropped.
    val result = if (response.isSuccess()) {
        val loginInfo = PhoneLoginInfo().apply {
            bindState = response.bindState
            phoneToken = response.phoneToken
            authCode = response.authCode
            qrCode = response.qrCode
            encryptData = response.encryptData
        }
        OpenApiResponse.success<PhoneLoginInfo?>(loginInfo)
    } else {
        // Otherwise the server response, or the -1 fallback built above, is turned into an error
        // result by NetworkClient.
        NetworkClient.createFromServerResp<PhoneLoginInfo?>(response)
    }
    NetworkClient.onReturn(callback, result)
}
