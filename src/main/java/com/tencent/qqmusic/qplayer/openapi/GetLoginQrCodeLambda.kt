/*
 * Requests a login QR code from the RPC endpoint and reports the outcome as an
 * OpenApiResponse<LoginQRCode>. The request runs inside suspendCancellableCoroutine, and any
 * exception from the request or parsing is turned into a response with ret and subRet set to -1
 * instead of being thrown. The raw reply becomes a success only when both the QR string and the
 * auth code are present. The final response goes to the caller object first and then to the
 * callback, the same order the error handler uses.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LoginQRCode
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.NoopGetQrCodeCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.network.GetLoginQrCodeReq
import com.tencent.qqmusic.qplayer.openapi.network.GetLoginQrCodeResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 获取登录⼆维码
 * @param channelId 渠道标识，为空时使用包名
 * @param callback 获取登录二维码回调
 */
internal class GetLoginQrCodeLambda(private val channelId: String?, private val caller: NoopGetQrCodeCallbackCaller, private val callback: (OpenApiResponse<LoginQRCode>) -> Unit) {
    suspend operator fun invoke() {
        val authRedirectUrlManager: String = UtilContext.getContext().getPackageName()
        // A null channelId falls back to the app package name, which is also the value sent as the
        // redirect manager field.
        val channelId: String = this.channelId ?: UtilContext.getContext().getPackageName()
        val authState = "{\"response_type\":\"code\",\"callbackUrl\":\"https://y.qq.com\"}"
        val request = GetLoginQrCodeReq(authRedirectUrlManager, channelId, "universal", authState)
        val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block runs the request on the current thread and resumes once, with either the
        // parsed reply or the failure built in the catch branch.
        val resp: GetLoginQrCodeResp = suspendCancellableCoroutine { continuation ->
            val result: GetLoginQrCodeResp = try {
                GsonHelper.fromJsonElement<GetLoginQrCodeResp>(NetworkClient.doGetJsonObject(rpcUrl, request, false, true, 0, "getLoginQrCode"), GetLoginQrCodeResp::class.java)
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("getLoginQrCode")) {
                    QLog.error("NetworkClient", "[doGetString] fail! method: getLoginQrCode, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ", e)
                }
                // 请求或解析失败时构造一个失败的响应
                GsonHelper.fromJson<GetLoginQrCodeResp>("{}", GetLoginQrCodeResp::class.java).apply {
                    // A ret and subRet of -1 mark this as a failure. The errorMsg prefix records
                    // the cause: a SocketTimeoutException, for example, gives a message that
                    // starts with 接口请求超时.
                    ret = -1
                    subRet = -1
                    errorMsg = if (e is JsonSyntaxException) {
                        "Json数据解析失败: " + e.message
                    } else if (e is SocketTimeoutException) {
                        "接口请求超时: " + e.message
                    } else {
                        "请求失败: " + e.message
                    }
                }
            }
            continuation.resume(result)
        }
        var response: OpenApiResponse<LoginQRCode>
        if (resp.isSuccess) {
            val sdkQrCode: String? = resp.sdkQrCode
            val authCode: String? = resp.authCode
            // A success flag alone is not enough, because isNullOrEmpty treats an empty string the
            // same as a missing one.
            if (sdkQrCode.isNullOrEmpty() || authCode.isNullOrEmpty()) {
                // If errorMsg carries the timeout prefix, a timeout is reported; otherwise the
                // failure says that no QR code was received.
                response = if ((resp.errorMsg?.contains("接口请求超时") ?: false)) {
                    OpenApiResponse.failure(errorMsg = "接口请求超时")
                } else {
                    OpenApiResponse.failure(errorMsg = "没有获取到登录二维码")
                }
            } else {
                response = OpenApiResponse.success(data = LoginQRCode(qrCode = sdkQrCode, authCode = authCode))
            }
        } else {
            // Replies that are not a success are mapped into a failure by
            // NetworkClient.createFromServerResp.
            response = NetworkClient.createFromServerResp(resp = resp)
        }
        caller(response)
        NetworkClient.onReturn(callback = callback, response = response)
    }
}
