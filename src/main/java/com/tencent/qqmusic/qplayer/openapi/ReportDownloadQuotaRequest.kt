/*
 * Reports a download quota use for quotaId and quotaCount and delivers a parsed
 * ReportDownloadQuotaResp to the callback. invokeSuspend builds a ReportDownloadQuotaReq, resolves
 * the RPC URL from the global environment and host, fetches a JSON object and wraps it in a
 * JsonResponse. Exceptions are logged and replaced by a JsonResponse with ret and subRet of -1 and
 * a message chosen by exception type. A successful response has its JSON parsed into the typed
 * result, and a failed parse becomes an error response. An unsuccessful response goes through
 * createFromServerResp, and every path except a proxy takeover ends in onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.download.ReportDownloadQuotaReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

class ReportDownloadQuotaRequest internal constructor(
    private val quotaId: Long,
    private val quotaCount: Int,
    private val callback: Function1<OpenApiResponse<ReportDownloadQuotaResp>, Unit>,
) {
    /**
     * obj is passed only to the proxy. The normal path ignores it and reports its outcome solely
     * through the callback.
     */
    public fun invokeSuspend(obj: Any): Any? {
        // Hot-patch hook: a patched implementation may take over this call
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[785].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(obj, this, 51083)
            if (result.isSupported) {
                return result.result
            }
        }
        val request: BaseEdgeRequest = ReportDownloadQuotaReq(quotaId, quotaCount)
        val str: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val jsonResponse: JsonResponse = try {
            val jsonObject: JsonObject =
                NetworkClient.doGetJsonObject(str, request, false, true, 0, "reportDownloadQuota")
            JsonResponse(jsonObject)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$reportDownloadQuota\$1",
                "invokeSuspend"
            )
            // Unlike the custom scene report, this logs without checking the LogUtil blacklist, so
            // every failure here is written to QLog.
            QLog.errorWithCause(
                "NetworkClient",
                "[fetchJsonResponse] fail! method: reportDownloadQuota, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ",
                e
            )
            // On success the response is built with the JsonResponse constructor, but here it is
            // built by parsing "{}" and then marking it with -1 codes and a message.
            val response: JsonResponse =
                GsonHelper.fromJsonString("{}", JsonResponse::class.java)
            response.setRet(-1)
            response.setSubRet(-1)
            // This uses the same three-way choice of message as the custom scene report. For
            // example, a SocketTimeoutException whose message is null produces the timeout prefix
            // followed by "null".
            when (e) {
                is JsonSyntaxException -> {
                    response.setErrorMsg("Json数据解析失败: " + e.message)
                }

                is SocketTimeoutException -> {
                    response.setErrorMsg("接口请求超时: " + e.message)
                }

                else -> {
                    response.setErrorMsg("请求失败: " + e.message)
                }
            }
            response
        }
        // Failure can happen at two levels: the response itself may not report success, or it may
        // succeed while its body does not map to ReportDownloadQuotaResp.
        val data: OpenApiResponse<ReportDownloadQuotaResp> = if (jsonResponse.isSuccess) {
            val jsonObject: JsonObject? = jsonResponse.jsonObj
            val safeFromJsonElement: ReportDownloadQuotaResp? =
                GsonHelper.safeFromJsonElement<ReportDownloadQuotaResp?>(
                    jsonObject,
                    ReportDownloadQuotaResp::class.java
                )

            // A null mapping result is not passed on as success; it becomes a parse-error
            // response, so the callback never receives a success with null data.
            if (safeFromJsonElement != null) {
                OpenApiResponse.createSuccess(safeFromJsonElement)
            } else {
                OpenApiResponse.error("Json数据解析失败")
            }
        } else NetworkClient.createFromServerResp<ReportDownloadQuotaResp>(jsonResponse)

        // The returned Unit carries nothing, and the caller receives data or an error only through
        // this callback.
        NetworkClient.onReturn(callback, data)
        return Unit
    }
}
