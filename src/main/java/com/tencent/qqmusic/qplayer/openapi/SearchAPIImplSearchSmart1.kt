/*
 * Fetches search suggestions for a partial keyword and delivers them to a callback as a list of
 * strings. runSearchSmart notifies the behaviour helper of the query and builds a
 * SearchSuggestApiReq. It performs the request synchronously inside suspendCancellableCoroutine
 * and converts any exception into a response with ret and subRet of -1. A success yields the
 * response list, and anything else is mapped by NetworkClient.createFromServerResp. The result
 * data is stored as keyword history before the callback runs.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchSuggestApiReq
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchSuggestApiResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun runSearchSmart(
    keyword: String,
    callback:  ((OpenApiResponse<List<String>>) -> Unit),
){
    SearchBehaviourHelper.onQueryChanged(keyword)
    val request = SearchSuggestApiReq(keyword)
    // In the test environment the command is swapped for its test variant before the URL and
    // request are used.
    if (Global.isTestEnv()) {
        request.opiCmd = "fcg_music_custom_get_smartbox.fcg.test"
    }
    val result: OpenApiResponse<List<String>> = run {
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val response = suspendCancellableCoroutine<SearchSuggestApiResp> { continuation ->
            val suggestResp = try {
                // The JSON object is mapped straight onto SearchSuggestApiResp, and a
                // JsonSyntaxException from this mapping is caught below along with network errors.
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "searchSmart"),
                    SearchSuggestApiResp::class.java
                )
            } catch (e: Exception) {
                // Error logging is suppressed when the searchSmart tag is filtered, but the error
                // response is still built.
                if (!LogUtil.isLogFiltered("searchSmart")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: searchSmart, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Failed requests are turned into an error response instead of throwing
                GsonHelper.fromJsonString("{}", SearchSuggestApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(suggestResp)
        }
        if (response.isSuccess()) {
            OpenApiResponse.success(response.list)
        } else {
            NetworkClient.createFromServerResp(response)
        }
    }
    // Runs for both success and error results, before the callback is invoked.
    SearchBehaviourHelper.setKeywordHistory(result.data)
    NetworkClient.onReturn(callback, result)
}
