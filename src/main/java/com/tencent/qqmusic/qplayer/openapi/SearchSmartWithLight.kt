/*
 * Fetches search suggestions for a keyword over RPC and delivers them to the callback as an
 * OpenApiResponse. The keyword is recorded with the behaviour helper first. The request is then
 * sent and its JSON is parsed into a suggestion response. A failure in sending or parsing is
 * folded into an error-shaped response, so it still reaches the callback. Before the callback
 * runs, the hint strings from the response are stored as keyword history.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchSuggestApiReq
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchSuggestApiResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

internal suspend fun searchSmartWithLight(
    keyword: String,
    callback: (response: OpenApiResponse<List<SearchHintItem>>) -> Unit
) {
    SearchBehaviourHelper.onQueryChanged(keyword)

    val req = SearchSuggestApiReq(keyword)
    // In debug builds the request command is replaced with the test command string.
    if (Global.isDebug) req.opiCmd = "fcg_music_custom_get_smartbox.fcg.test"
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = try {
        // Any exception from the request or the Gson conversion lands in the catch below, not with
        // the caller.
        val respObj = NetworkClient.doGetJsonObject(rpcUrl, req, false, true, 0, "searchSmart")
        GsonHelper.fromJsonElement(respObj, SearchSuggestApiResp::class.java)
    } catch (e: Exception) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/SearchAPIImpl\$searchSmartWithLight\$1", "invokeSuspend")
        if (!LogUtil.isBlackListMsg("searchSmart")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: searchSmart, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        }
        // Builds an empty response from "{}" and sets ret and subRet to -1. The message is chosen
        // by exception type: a JSON parse error, a socket timeout, or a generic failure.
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

    val response = if (resp.isSuccess()) {
        OpenApiResponse.success<List<SearchHintItem>>(resp.hintItem)
    } else {
        NetworkClient.createFromServerResp<List<SearchHintItem>>(resp)
    }

    // When response.data is null, null is passed on instead of an empty list.
    SearchBehaviourHelper.setKeywordHistory(response.data?.map { it.hint })
    NetworkClient.onReturn(callback, response)
}
