/*
 * Fetches the current user's IoT VIP information with a single RPC request and hands the outcome
 * to the callback as an OpenApiResponse. The request runs synchronously inside
 * suspendCancellableCoroutine, so the continuation resumes with either the parsed server response
 * or a locally built failure response. Any exception is logged and turned into that failure
 * response, so the last step always sees a GetIotVipInfoApiResp. The result is delivered through
 * NetworkClient.onReturn, not by calling the callback directly.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.IotVipInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetIotVipInfoApi
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetIotVipInfoApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 使用协程请求数据
 */
internal suspend fun fetchIotMemberInformation(
    callback: (OpenApiResponse<IotVipInfo>) -> Unit
) {
    val request = GetIotVipInfoApi()
    // The URL is chosen from the server environment and URL type that Global holds at the time of
    // each call.
    val url = UrlConfig.selectRpcUrl(
        Global.getServerEnv(),
        Global.getUrlType()
    )
    // The block does its work before returning and resumes the continuation exactly once; no
    // cancellation handler is registered here.
    val baseResponse = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val response = try {
            val methodName = ::fetchIotMemberInformation.name
            val json = NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                methodName,
            )
            GsonHelper.fromJsonElement(json, GetIotVipInfoApiResp::class.java)
        } catch (e: Exception) {
            // Every exception from the request or from parsing lands here, including JSON parse
            // errors thrown by fromJsonElement.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/UserAPIImpl\$fetchIotMemberInformation\$1",
                "invokeSuspend"
            )
            val methodName = ::fetchIotMemberInformation.name
            if(!LogUtil.isBlackListMsg(methodName)) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: $methodName, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // The fallback is built from an empty JSON object, so it is a response of the expected
            // type with default fields. Setting ret and subRet to -1 marks it as failed, and the
            // message follows the exception type; for example, a SocketTimeoutException gets the
            // timeout message.
            GsonHelper.fromJsonString("{}", GetIotVipInfoApiResp::class.java).apply {
                setRet(-1)
                setSubRet(-1)
                when (e) {
                    is JsonSyntaxException -> {
                        setErrorMsg("Json数据解析失败: ${e.message}")
                    }
                    is SocketTimeoutException -> {
                        setErrorMsg("接口请求超时: ${e.message}")
                    }
                    else -> {
                        setErrorMsg("请求失败: ${e.message}")
                    }
                }
            }
        }
        // The !! throws a NullPointerException if either parse yielded null, and that exception is
        // not caught by the try above.
        continuation.resume(response!!)
    }
    baseResponse.let {
        // The cast holds because both branches above produce a GetIotVipInfoApiResp.
        it as GetIotVipInfoApiResp
        // On success, iotVipInfo is passed through unchecked. Otherwise the server's error fields
        // are converted by createFromServerResp.
        val apiResponse = if (it.isSuccess) {
            OpenApiResponse.success(it.iotVipInfo)
        } else {
            NetworkClient.createFromServerResp<IotVipInfo>(it)
        }
        NetworkClient.onReturn(callback, apiResponse)
    }
}
