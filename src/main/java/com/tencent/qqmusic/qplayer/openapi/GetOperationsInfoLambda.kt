/*
 * Fetches operations-account info from the RPC endpoint with a parameterless request and delivers
 * the outcome to a callback as an OpenApiResponse<OperationsInfo>. A failure inside the suspend
 * block becomes a JsonResponse with ret and subRet set to -1, so errors from the request itself
 * are not thrown. A successful reply is then mapped from its kept JSON object, and a null mapping
 * result becomes a failure response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.OperationsInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.base.NoParamRequest
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 获取运营账号信息
 */
internal class GetOperationsInfoLambda(private val callback: (OpenApiResponse<OperationsInfo>) -> Unit) {
    suspend operator fun invoke() {
        val request: BaseEdgeRequest = NoParamRequest(cmd = "fcg_get_operation_account_info.fcg")
        val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp: JsonResponse = suspendCancellableCoroutine { continuation ->
            val result: JsonResponse = try {
                val json = NetworkClient.doGetJsonObject(rpcUrl, request, false, true, 0, "getOperationsInfo")
                // The whole JSON object is kept so that it can be mapped to OperationsInfo once
                // success has been checked.
                JsonResponse(jsonObj = json)
            } catch (e: Exception) {
                QLog.error("NetworkClient", "[fetchJsonResponse] fail! method: getOperationsInfo, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ", e)
                // 请求或解析失败时构造一个失败的响应
                GsonHelper.fromJson<JsonResponse>("{}", JsonResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The message prefix separates JSON parse errors, timeouts and all other
                    // failures.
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
        val response: OpenApiResponse<OperationsInfo>
        if (resp.isSuccess) {
            // A null result from safeFromJsonElement is reported as a JSON parse failure rather
            // than as a success with no data.
            val info = GsonHelper.safeFromJsonElement<OperationsInfo>(resp.jsonObj, OperationsInfo::class.java)
            if (info == null) {
                response = OpenApiResponse.failure(errorMsg = "Json数据解析失败")
            } else {
                response = OpenApiResponse.success(data = info)
            }
        } else {
            // Replies that are not a success are mapped into a failure by
            // NetworkClient.createFromServerResp.
            response = NetworkClient.createFromServerResp(resp = resp)
        }
        // Only the callback is notified here; there is no caller step as in the QR-code flow.
        NetworkClient.onReturn(callback = callback, response = response)
    }
}
