/*
 * Fetches the rank category list with one blocking RPC call inside a suspend function and hands
 * the result to an optional callback. A GetAllTopListApiReq and a URL chosen from the global
 * OpenAPI environment and config go to NetworkClient.doGetJsonObject, and GsonHelper maps the
 * returned JSON to GetAllTopListApiCategoryResp. An exception there is logged and turned into a
 * response object with ret and subRet of -1 and a message, so success and failure meet the same
 * isSuccess check. On success, groupList goes to OpenApiResponse.success; otherwise
 * NetworkClient.createFromServerResp builds the response, and NetworkClient.onReturn delivers it.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiCategoryResp
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取排行榜分类数据
 */
internal suspend fun fetchCategoryOfRank(
    callback: ((OpenApiResponse<List<Category>>) -> Unit)?,
) {
    val req = GetAllTopListApiReq()
    val server = UrlConfig.selectRpcUrl(Global.getOpenApiEnv(), Global.getOpenApiConfig())
    // This one name tags the request and is also the key that LogUtil.isLogIgnored checks before
    // the error is logged.
    val methodName = "fetchCategoryOfRank"
    // 同步请求并解析，失败时构造带错误信息的响应
    val resp = suspendCancellableCoroutine<GetAllTopListApiCategoryResp> { continuation ->
        val result = try {
            // The block resumes the continuation before it returns, so the coroutine never really
            // suspends and this call blocks the caller's thread; the third argument is true here,
            // while the RankAPIImpl calls pass false.
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(server, req, true, true, 0, methodName),
                GetAllTopListApiCategoryResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/RankAPIImpl\$fetchCategoryOfRank\$1",
                "invokeSuspend"
            )
            if (!LogUtil.isLogIgnored(methodName)) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCategoryOfRank, cmd: " + req.requestCmd +
                        ", sign: " + req.reqSign + ", err: ",
                    e
                )
            }
            // Failures are not rethrown: a fresh response object is parsed from an empty JSON
            // object and then given the error fields. For example, a SocketTimeoutException yields
            // errorMsg equal to the timeout prefix followed by the exception's message.
            GsonHelper.fromJson("{}", GetAllTopListApiCategoryResp::class.java).apply {
                ret = -1
                subRet = -1
                // The branches are tested in order: JsonSyntaxException, then
                // SocketTimeoutException, and any other exception gets the generic prefix. A null
                // message is appended as the text null.
                errorMsg = if (e is JsonSyntaxException) {
                    "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                } else if (e is SocketTimeoutException) {
                    "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                } else {
                    "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
            }
        }
        continuation.resume(result)
    }
    val response = if (resp.isSuccess()) {
        val result = resp.groupList
        OpenApiResponse.success(result)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
