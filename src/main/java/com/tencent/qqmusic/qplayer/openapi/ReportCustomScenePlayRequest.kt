/*
 * Sends one custom scene play report and delivers a Boolean result to the callback. invokeSuspend
 * builds a ReportCustomSceneApiReq from sceneId and sceneParam and picks the RPC URL from the
 * global environment and host. It then fetches a JSON object and maps it onto BaseResponse. Any
 * exception in that step is logged and replaced by a BaseResponse with ret and subRet of -1 and a
 * message chosen by exception type, so the callback is still reached. A successful response
 * becomes true; any other response is converted by NetworkClient.createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.ReportCustomSceneApiReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

class ReportCustomScenePlayRequest internal constructor(
    private val sceneId: String,
    private val sceneParam: String,
    private val callback: Function1<OpenApiResponse<Boolean>, Unit>,
) {
    /**
     * obj is used only when the proxy takes over. Otherwise it is ignored, and the outcome reaches
     * the caller only through the callback.
     */
    public fun invokeSuspend(obj: Any): Any? {
        // Hot-patch hook: a patched implementation may take over this call
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[780].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(obj, this, 51046)
            if (result.isSupported) {
                return result.result
            }
        }
        val request: BaseEdgeRequest = ReportCustomSceneApiReq(sceneId, sceneParam)
        val str: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The catch branch always produces a non-null response, so only the Gson mapping on the
        // try path decides what this holds.
        val baseResponse: BaseResponse? = try {
            val jsonObject: JsonObject =
                NetworkClient.doGetJsonObject(str, request, false, true, 0, "reportCustomScenePlay")
            GsonHelper.fromJsonElement(jsonObject, com.tencent.qqmusic.openapisdk.model.response.BaseResponse::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$reportCustomScenePlay\$1",
                "invokeSuspend"
            )
            // Error logging is skipped when the method name is blacklisted in LogUtil, but
            // MethodCallLogger above records the exception in every case.
            if (!LogUtil.isBlackListMsg("reportCustomScenePlay")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: reportCustomScenePlay, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Parsing "{}" yields a blank BaseResponse, which the setters below fill in as a local
            // failure record.
            val baseResponse2: BaseResponse = GsonHelper.fromJsonString(
                "{}",
                com.tencent.qqmusic.openapisdk.model.response.BaseResponse::class.java
            )
            baseResponse2.setRet(-1)
            baseResponse2.setSubRet(-1)
            // The message prefix depends on the exception type: JSON syntax errors, socket
            // timeouts, or a general fallback. Each appends e.message, and a null message is
            // appended as the text "null".
            when (e) {
                is JsonSyntaxException -> {
                    baseResponse2.setErrorMsg("Json数据解析失败: " + e.message)
                }

                is SocketTimeoutException -> {
                    baseResponse2.setErrorMsg("接口请求超时: " + e.message)
                }

                else -> {
                    baseResponse2.setErrorMsg("请求失败: " + e.message)
                }
            }
            baseResponse2
        }
        // Only the success check is read directly. Success reports true, and anything else hands
        // the whole response to createFromServerResp to build the error result.
        NetworkClient.onReturn(
            callback,
            if (baseResponse!!.isSuccess()) OpenApiResponse.createSuccess(true) else NetworkClient.createFromServerResp<Boolean>(
                baseResponse
            )
        )
        // Unit only marks that the call has finished; the report's outcome has already gone to
        // onReturn.
        return Unit
    }
}
