/*
 * Fetches one page of AI cover search results for a keyword from the RPC endpoint and passes the
 * parsed response to an optional callback. The request is built first and then sent inside
 * suspendCancellableCoroutine. Any Exception from sending or parsing becomes a response with ret
 * and subRet of -1 and a readable errorMsg, so the caller gets a response object instead of that
 * exception.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICoverSongListResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

 suspend fun getSearchSongList(
    num: Int,
    page: Int,
    keyword: String,
    callback: ((AICoverSongListResponse) -> Unit)?
) {

    // num, page and keyword are sent as key-value pairs of the fcg_ai_search_song.fcg command, and
    // the failure log also reads requestCmd and reqSign from this request.
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_search_song.fcg")
        .setKV("num", num)
        .setKV("page", page)
        .setKV("keyword", keyword)
        .build()

    // The URL is chosen on every call from the current global RPC environment and host.
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // The blocking network call runs inside this block on the caller's thread, and resume is
    // called before the block returns.
    val result = suspendCancellableCoroutine<AICoverSongListResponse> { continuation ->
        val response = try {

            val markedJsonElement = NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "getAICoverSongByTag"
            )

            GsonHelper.fromJsonElement(markedJsonElement, AICoverSongListResponse::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isLogFiltered("getAICoverSongByTag")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: getAICoverSongByTag, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Example: a SocketTimeoutException with message "Read timed out" yields ret -1,
            // subRet -1 and errorMsg "接口请求超时: Read timed out".
            val baseResult = GsonHelper.fromJsonString("{}", AICoverSongListResponse::class.java)
            baseResult.ret = -1
            baseResult.subRet = -1
            
            // 根据异常类型添加具体的错误信息
            baseResult.errorMsg = when (e) {
                is com.google.gson.JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is java.net.SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            
            baseResult
        }
        continuation.resume(response)
    }

    // With a null callback the result is dropped, since the function itself returns Unit.
    callback?.invoke(result)
}
