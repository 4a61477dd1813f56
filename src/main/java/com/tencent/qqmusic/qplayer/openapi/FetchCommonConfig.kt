/*
 * Requests the common configuration from the RPC URL chosen by the global URL environment and
 * type, and delivers an OpenApiResponse<CommonConfig> to onResult through NetworkClient.onReturn.
 * Exceptions from the request are not rethrown. Each one becomes a placeholder response with ret
 * and subRet set to -1 and a message chosen by exception type, which then takes the same failure
 * path as a server error.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.config.GetCommonConfigApiReq
import java.net.SocketTimeoutException

/**
 * 获取通用配置
 */
internal suspend fun fetchCommonConfig(
    onResult: Function1<OpenApiResponse<CommonConfig>, Unit>,
) {
    val req = GetCommonConfigApiReq()
    val url = UrlConfig.selectRpcUrl(Global.getUrlEnv(), Global.getUrlType())
    // The try expression yields either the wrapped JSON reply or the placeholder failure response,
    // and both feed the same success check below.
    val resp = try {
        JsonResponse(NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchCommonConfig"))
    } catch (e: Exception) {
        QLog.errorWithCause("NetworkClient", "[fetchJsonResponse] fail! method: fetchCommonConfig, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        // Parsing "{}" gives a response whose fields start at their defaults, before the failure
        // codes and message are set.
        val resp: JsonResponse = GsonHelper.fromJsonString("{}", JsonResponse::class.java)
        resp.setRet(-1)
        resp.setSubRet(-1)
        // JSON parse errors, socket timeouts and all other exceptions each get their own message
        // prefix, followed by the exception's own message.
        when (e) {
            is JsonSyntaxException -> resp.setErrorMsg("Json数据解析失败: ${e.message}")
            is SocketTimeoutException -> resp.setErrorMsg("接口请求超时: ${e.message}")
            else -> resp.setErrorMsg("请求失败: ${e.message}")
        }
        resp
    }
    // A success status alone is not enough: a reply with no jsonObj still goes to
    // createFromServerResp.
    val response = if (resp.isSuccess && resp.jsonObj != null) {
        OpenApiResponse.success(GsonHelper.fromJsonElement(resp.jsonObj, CommonConfig::class.java))
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(onResult, response)
}
