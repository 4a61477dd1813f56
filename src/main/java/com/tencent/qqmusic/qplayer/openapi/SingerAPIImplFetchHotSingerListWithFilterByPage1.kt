/*
 * Fetches one page of singers that match a keyword, with optional area and sex filters, and
 * reports the page with a has-more flag to a callback. It builds a QuerySmartBoxSingerList request
 * with the generic post-request builder and resolves the RPC URL from global settings. It then
 * runs the call and the Gson parse synchronously inside suspendCancellableCoroutine, and replaces
 * any exception with a synthetic failed response so the coroutine still resumes with a value. A
 * successful response is repackaged as HotSingerWithFilterByPage; any other response goes back
 * through createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithFilterByPage
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetHotSingerListByPageApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchHotSingerListWithFilterByPage(
    page: Int,
    pageSize: Int,
    keyword: String,
    area: Int,
    sex: Int,
    callback: (OpenApiResponse<HotSingerWithFilterByPage>) -> Unit
) {
    // -100 means the filter is not set
    val req: BaseEdgeRequest = BaseOPIPostRequestBuilder()
        .setCmd("QuerySmartBoxSingerList")
        .setKV("query", keyword)
        .setInt("page", page)
        .setInt("page_size", pageSize)
        .apply {
            // For example, area = 2 and sex = -100 add only the key area with the string "2". Both
            // filters are sent as strings, while page and page_size go through setInt.
            if (area != -100) {
                setKV("area", area.toString())
            }
            if (sex != -100) {
                setKV("sex", sex.toString())
            }
        }.build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The request executes inside the block on the current thread, and the continuation is resumed
    // before the block returns.
    val resp = suspendCancellableCoroutine<GetHotSingerListByPageApiResp> { continuation ->
        val response: GetHotSingerListByPageApiResp? = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchHotSingerListWithFilterByPage"),
                GetHotSingerListByPageApiResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$fetchHotSingerListWithFilterByPage\$1",
                "invokeSuspend"
            )
            if (!LogUtil.shouldSkipLog("fetchHotSingerListWithFilterByPage")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchHotSingerListWithFilterByPage, cmd: " + req.requestCmd +
                        ", sign: " + req.reqSign + ", err: ",
                    e
                )
            }
            // Fall back to an empty response that carries the error
            val errorResp: GetHotSingerListByPageApiResp =
                GsonHelper.fromJson("{}", GetHotSingerListByPageApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
            // The error text is a prefix chosen by exception type plus e.message. A null message
            // shows up as the literal text null.
            if (e is JsonSyntaxException) {
                errorResp.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
            } else if (e is SocketTimeoutException) {
                errorResp.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
            } else {
                errorResp.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            errorResp
        }
        continuation.resume(response!!)
    }

    if (resp.isSuccess) {
        // The size is read with a safe call, so a null hotSingerList logs null. The list itself is
        // passed on unchanged, null included.
        MLog.d("SingerAPIImpl", "resp.hotSingerList: ${resp.hotSingerList?.size}")
        NetworkClient.onReturn(
            callback,
            OpenApiResponse.success(
                HotSingerWithFilterByPage(
                    singerList = resp.hotSingerList,
                    hasMore = resp.hasMore
                )
            )
        )
    } else {
        NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp))
    }
}
