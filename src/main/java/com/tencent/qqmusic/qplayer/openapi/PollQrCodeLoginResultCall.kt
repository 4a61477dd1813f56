/*
 * Polls for a QR-code login result by key. The request is fetched and parsed synchronously inside
 * suspendCancellableCoroutine, and any exception becomes a failed response with ret and subRet set
 * to -1. A successful reply is mapped to its encrypted string, and any other reply goes through
 * NetworkClient.createFromServerResp. The resulting response goes first to caller and then to
 * callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.NoopPollQrCodeLoginCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.PollQrCodeResultReq
import com.tencent.qqmusic.qplayer.openapi.network.PollQrCodeResultResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * The block given to suspendCancellableCoroutine runs at once on the calling thread, so the
 * blocking network call holds that coroutine's thread until it returns.
 */
internal suspend fun OpenApiImpl.pollQrCodeLoginResult(
    key: String,
    caller: NoopPollQrCodeLoginCallbackCaller,
    callback: (OpenApiResponse<String>) -> Unit,
) {
    val req = PollQrCodeResultReq(key)
    // The app id is only sent under its capitalised field; the common fields are cleared.
    req.openAppIdCapital = req.openAppId
    req.openAppId = null
    req.loginType = null
    req.userLoginType = null
    req.openId = null
    req.openAppId = null
    req.accessToken = null

    // The URL is picked again on every poll from the global RPC environment and host, so a change
    // to either takes effect on the next call.
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    val resp: PollQrCodeResultResp = suspendCancellableCoroutine { cont ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "pollQrCodeLoginResult"),
                PollQrCodeResultResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$pollQrCodeLoginResult\$1",
                "invokeSuspend"
            )
            if (!LogUtil.shouldSkipLog("pollQrCodeLoginResult")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: pollQrCodeLoginResult, cmd: " + req.requestCmd +
                        ", sign: " + req.reqSign + ", err: ",
                    e
                )
            }
            // The fallback is parsed from an empty JSON object so that its fields start from Gson
            // defaults, and then both codes are forced to -1.
            val failed = GsonHelper.fromJsonString("{}", PollQrCodeResultResp::class.java).apply {
                ret = -1
                subRet = -1
            }
            // The message prefix depends on the exception type: parse error, timeout, or any other
            // failure. The text after the colon is e.message, which prints as "null" when the
            // exception has no message.
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: " + e.message
                is SocketTimeoutException -> "接口请求超时: " + e.message
                else -> "请求失败: " + e.message
            }
            failed
        }
        // Every exception is caught above, so the coroutine is resumed exactly once with a
        // response and never with an exception.
        cont.resume(result)
    }

    val r = if (resp.isSuccess) {
        OpenApiResponse.success(resp.getEncryptString())
    } else {
        NetworkClient.createFromServerResp(resp)
    }

    // caller gets the same response object before callback is notified.
    caller(r)
    NetworkClient.onReturn(callback, r)
}
