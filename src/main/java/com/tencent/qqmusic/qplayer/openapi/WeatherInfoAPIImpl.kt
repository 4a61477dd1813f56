/*
 * Fetches weather info with a single RPC POST that carries only a command name, run as a
 * background coroutine through NetworkClient.launchOnBg. Inside it, the request and JSON parsing
 * run synchronously in suspendCancellableCoroutine. Exceptions there become a failure response
 * with ret and subRet of -1 and a type-specific message, so they reach the callback as ordinary
 * error responses. The second lambda passed to launchOnBg maps any throwable it receives into an
 * error response for the same callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IWeatherInfoAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.WeatherInfoData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.weather.WeatherInfoRsp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 天气信息相关API实现
 */
class WeatherInfoAPIImpl : IWeatherInfoAPI {

    /**
     * The callback is nullable and is handed unchanged to NetworkClient.onReturn on both the
     * result and the throwable path.
     */
    override fun fetchWeatherInfo(callback: ((OpenApiResponse<WeatherInfoData>) -> Unit)?) {
        NetworkClient.launchOnBg({
            val req = BaseOPIPostRequestBuilder()
                .setCmd("QueryWeatherInfo").build()

            // The URL is re-read from global RPC settings on every fetch.
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHostType())
            // qrCodeRsp holds the parsed WeatherInfoRsp, whether it is a real reply or the
            // synthesized failure.
            val qrCodeRsp = suspendCancellableCoroutine<WeatherInfoRsp> { continuation ->
                val rsp = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchWeatherInfo"),
                        WeatherInfoRsp::class.java
                    )
                } catch (e: Exception) {
                    if (!LogUtil.shouldIgnoreLog("fetchWeatherInfo")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchWeatherInfo, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                            e
                        )
                    }
                    // 请求或解析失败时返回带错误信息的空响应
                    val failRsp = GsonHelper.fromJsonString("{}", WeatherInfoRsp::class.java).apply {
                        // -1 in both codes distinguishes a local request or parse failure from a
                        // server-returned code.
                        ret = -1
                        subRet = -1
                    }
                    // A JsonSyntaxException, for example, yields "Json数据解析失败: " plus the exception
                    // message.
                    failRsp.errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                    failRsp
                }
                continuation.resume(rsp)
            }

            // On success, weatherInfoData is passed on unchanged. Otherwise the whole response
            // goes to createFromServerResp.
            val response: OpenApiResponse<WeatherInfoData> = if (qrCodeRsp.isSuccess()) {
                OpenApiResponse.success(qrCodeRsp.weatherInfoData)
            } else {
                NetworkClient.createFromServerResp(qrCodeRsp)
            }

            // Both branches deliver through onReturn, so the success and error paths report to the
            // caller the same way.
            NetworkClient.onReturn(callback, response)
        }, { throwable ->
            NetworkClient.onReturn(
                callback,
                NetworkClient.createResponseFromException(throwable)
            )
        })
    }
}
