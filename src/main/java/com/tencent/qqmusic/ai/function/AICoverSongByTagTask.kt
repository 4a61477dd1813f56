/*
 * Fetches a list of AI cover songs for a tab, and optionally a sub-tab, and passes the result to
 * an optional callback. fetchSongByTag builds a POST request with the count, passback, tab id and
 * sub-tab id, takes the URL from the global RPC environment and host, and makes the network call
 * inside suspendCancellableCoroutine. The returned JSON is mapped to AICoverSongListResponse. Any
 * Exception from the call or the parsing is logged and replaced by a response with ret and subRet
 * of -1, so the callback gets a response on both success and failure.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverSongListResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class AICoverSongByTagTask(
    private val num: Int,
    private val passback: String,
    private val tabId: Int,
    private val subTabId: Int?,
    private val callback: ((AICoverSongListResponse) -> Unit)?
) {
    suspend fun fetchSongByTag() {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_ai_get_tag_song_list.fcg")
            .setKV("num", num)
            .setKV("passback", passback)
            .setKV("tab_id", tabId)
            .setKV("subtab_id", subTabId)
            .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        // Each path through the block, parsed or fallback, resumes the continuation exactly once
        // before the block returns.
        val response = suspendCancellableCoroutine<AICoverSongListResponse> { continuation ->
            val result = try {
                val rsp = NetworkClient.doGetJsonObject(url, request, false, true, 0, "getAICoverSongByTag")
                GsonHelper.fromJsonElement(rsp, AICoverSongListResponse::class.java)
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("getAICoverSongByTag")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: getAICoverSongByTag, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Parsing an empty JSON object gives a response with default fields, and the
                // failure codes are then written over them.
                GsonHelper.fromJsonString("{}", AICoverSongListResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The message prefix marks the error type. For example, a JsonSyntaxException
                    // gives the parse-failure prefix followed by the exception's own message.
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(result)
        }
        callback?.invoke(response)
    }
}
