/*
 * Fetches the user's personal recommendation requirements over RPC and hands the outcome to a
 * callback. invoke builds a GetUserProfiles edge request, picks the RPC URL from the global
 * environment and host, runs the request and parses the JSON into RecommendRequirementResp. Any
 * exception from the call or the parsing is logged and becomes a response with ret and subRet of
 * -1, so it never propagates. The response is then wrapped as a success or a server-error
 * OpenApiResponse and delivered through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class RecommendAPIImplFetchPersonalRecommendRequirement1(private val callback :
        (OpenApiResponse<RecommendRequirementResp>) -> Unit) {
    suspend operator fun invoke() {
        // The request body holds only a placeholder key with an empty value.
        val req: BaseEdgeRequest =
            BaseOPIPostRequestBuilder().setCmd("GetUserProfiles").setKV("placeHolder", "").build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The network call runs synchronously inside this block. The coroutine resumes at once
        // with either the parsed response or the fallback response.
        val resp = suspendCancellableCoroutine<RecommendRequirementResp> { cont ->
            val result = try {
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchPersonalRecommendRequirement")
                    .let { GsonHelper.fromJsonElement(it, RecommendRequirementResp::class.java) }
            } catch (e: Exception) {
                if (!LogUtil.isLogDisabled("fetchPersonalRecommendRequirement")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchPersonalRecommendRequirement, cmd: " +
                            req.requestCmd + ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // A failed request resolves to an empty response marked with ret/subRet -1
                GsonHelper.fromJson("{}", RecommendRequirementResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // errorMsg is a fixed label chosen by exception type (JSON syntax, socket
                    // timeout, anything else) followed by e.message, which may be null.
                    when (e) {
                        is JsonSyntaxException -> errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            cont.resume(result!!)
        }
        val openApiResp = if (resp.isSuccess) OpenApiResponse.createSuccess(resp)
        else NetworkClient.createFromServerResp(resp)
        NetworkClient.onReturn(callback, openApiResp)
    }
}
